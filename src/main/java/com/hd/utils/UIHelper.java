package com.hd.utils;

import android.app.Activity;
import android.view.View;

public final class UIHelper {

    /** The title bar's back button: closes the activity. */
    public static View.OnClickListener titleBarLeftImageListener(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        };
    }
}
