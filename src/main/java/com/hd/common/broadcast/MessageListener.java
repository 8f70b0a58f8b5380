/*
 * Callback that MessageReceiver forwards each received broadcast to.
 */
package com.hd.common.broadcast;

import android.content.Context;
import android.content.Intent;

public interface MessageListener {
	public void onReceive(Context context, Intent intent);
}
