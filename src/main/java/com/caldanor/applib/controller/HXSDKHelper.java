/*
 * Holds the app's chat-SDK state in one place: the first instance built becomes the shared one
 * returned by getInstance, onInit stores the application context and builds the notifier, and the
 * chat id and password live in a private preferences file. onInit must run before any preference
 * accessor, as prefs() reads appContext.
 */
package com.caldanor.applib.controller;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * The app's hold on the chat SDK: the application context, the chat id and password of the
 * logged-in user (kept in preferences between runs) and the notifier of new chat messages. The
 * helper made first is the instance.
 */
public abstract class HXSDKHelper {
	private static final String PREFS = "hx_sdk";
	/**
	 * Set by the first constructor call; later instances never replace it.
	 */
	private static HXSDKHelper me;
	protected Context appContext;
	private Notifier notifier;

	protected HXSDKHelper() {
		// Later helpers are still constructed but are not returned by getInstance.
		if (me == null) {
			me = this;
		}
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public synchronized void onInit(Context context) {
		// The application context, so no activity is held.
		appContext = context.getApplicationContext();
		notifier = new Notifier(appContext);
	}

	public Context getAppContext() {
		return appContext;
	}

	public Notifier getNotifier() {
		return notifier;
	}

	public String getHXId() {
		// Empty text when nothing has been saved.
		return prefs().getString("hx_id", "");
	}

	public void setHXId(String hxId) {
		// commit writes synchronously and blocks the calling thread until the value is stored.
		prefs().edit().putString("hx_id", hxId).commit();
	}

	public String getPassword() {
		return prefs().getString("hx_password", "");
	}

	public void setPassword(String password) {
		prefs().edit().putString("hx_password", password).commit();
	}

	/**
	 * Logs out of chat and forgets the password; callback may be null.
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		// The password is cleared before the SDK logout; the chat id is kept.
		setPassword("");
		EMChatManager.getInstance().logout(unbindDeviceToken, callback);
	}

	private SharedPreferences prefs() {
		// Looked up on each call, in private mode under the PREFS name.
		return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Owns the status-bar notification of new chat messages.
	 */
	public static class Notifier {
		/**
		 * cancel removes only a notification posted under this id.
		 */
		public static final int NOTIFY_ID = 341;
		private final Context context;

		Notifier(Context context) {
			this.context = context;
		}

		/**
		 * Removes the new-message notification, as when the user comes back to the app.
		 */
		public void reset() {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
		}
	}
}
