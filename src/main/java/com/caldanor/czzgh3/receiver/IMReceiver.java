/*
 * Wraps LocalBroadcastManager so that senders and the message list share one action. sendBroadcast
 * posts an intent carrying both codes, and a receiver added by registerReceive gets it until
 * removeReceive is called. These broadcasts never leave this process.
 */
package com.caldanor.czzgh3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-app broadcast about the chat connection for the message list. Extra "code1" is
 * CODE_REFRESH (reload the list), CODE_DISCONNECTED (show the "cannot connect" bar) or
 * CODE_CONNECTED (hide it); "code2" carries a detail code, -1 when there is none.
 */
public class IMReceiver {
	public static final String ACTION = "com.caldanor.czzgh3.IM_STATE";
	public static final int CODE_REFRESH = 10;
	public static final int CODE_DISCONNECTED = 11;
	public static final int CODE_CONNECTED = 12;

	public static void registerReceive(Context context, BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION));
	}

	public static void removeReceive(Context context, BroadcastReceiver receiver) {
		// Removes the receiver from every action it was registered for, not only ACTION.
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}

	public static void sendBroadcast(Context context, int code1, int code2) {
		// Both extras are stored as ints, so receivers read them with getIntExtra.
		LocalBroadcastManager.getInstance(context).sendBroadcast(
				new Intent(ACTION).putExtra("code1", code1).putExtra("code2", code2));
	}
}
