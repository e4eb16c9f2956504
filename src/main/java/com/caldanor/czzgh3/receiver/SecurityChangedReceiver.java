/*
 * Uses the same local-broadcast pattern as IMReceiver but with no extras. registerReceive
 * subscribes to ACTION, and sendBroadcast posts a bare intent to every registered receiver in this
 * process. LocalBroadcastManager holds each receiver until removeReceive is called.
 */
package com.caldanor.czzgh3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-app broadcast sent when the user's permission list has been reloaded, so screens that show
 * or hide tiles by permission can redraw.
 */
public class SecurityChangedReceiver {
	public static final String ACTION = "com.caldanor.czzgh3.SECURITY_CHANGED";

	public static void registerReceive(Context context, BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION));
	}

	public static void removeReceive(Context context, BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}

	public static void sendBroadcast(Context context) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION));
	}
}
