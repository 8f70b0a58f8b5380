// Stand-in for the LeanCloud push service: no push channel exists here, so the default callback is only accepted.
package com.avos.avoscloud;

import android.content.Context;

public class PushService {
    public static void setDefaultPushCallback(Context context, Class<?> cls) {
    }
}
