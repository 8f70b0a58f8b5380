/*
 * A BroadcastReceiver that registers itself with the given context for one action as soon as it is
 * built, then hands each matching broadcast to a MessageListener. Callers must set the listener
 * before a broadcast arrives and call unregisterReceiver on the same context when done.
 */
package com.hd.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MessageReceiver extends BroadcastReceiver {

	private MessageListener listener;
	private Context context;
	private String action;

	public MessageReceiver(Context context, String action) {
		this.context = context;
		this.action = action;
		registerReceiver();
	}

	public void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(action);
		context.registerReceiver(this, intentFilter);
	}

	public void setListener(MessageListener listener) {
		this.listener = listener;
	}

	public void unregisterReceiver() {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onReceive(context, intent);
	}

}
