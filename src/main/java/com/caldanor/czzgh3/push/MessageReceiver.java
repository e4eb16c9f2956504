/*
 * sendOrderNotificaton reads the item id from a push and posts the notification with that id as
 * its tag under one fixed notification id. Each item therefore keeps at most one notification, and
 * a newer push for the same item replaces it. cancelNotificaton removes one notification by its
 * tag, or all notifications posted with the fixed id.
 */
package com.caldanor.czzgh3.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.tencent.android.tpush.XGNotifaction;

import org.json.JSONObject;

/**
 * Handles pushed notifications about one item (a notice, document, file, approval, register or
 * red envelope): their custom content is a JSON object whose "id" is the item's id. Such a
 * notification is shown tagged with that id, so the item's screen removes it when opened.
 */
public class MessageReceiver {
	/**
	 * The fixed id shared by every item notification. Only the tag (the item id) tells them apart,
	 * which is how the no-argument cancel finds them.
	 */
	private static final int ITEM_NOTIFICATION = 0x7e57;

	/**
	 * Shows the notification under its item's id, with sound only while the user allows it, and
	 * returns true; returns false, leaving it to the default display, when it names no item.
	 */
	public static boolean sendOrderNotificaton(XGNotifaction notifaction) {
		String id;
		try {
			// Null, non-JSON or non-object custom content throws, which falls back to the default
			// display. A missing "id" gives "", which is rejected below.
			id = new JSONObject(notifaction.getCustomContent()).optString("id");
		} catch (Exception e) {
			return false;
		}
		if (TextUtils.isEmpty(id)) {
			return false;
		}
		Notification notification = notifaction.getNotifaction();
		if (!new SharedPreferencesManager(DingDingApplication.getInstance()).readIsPushSound()) {
			// Replaces the defaults with lights only, which drops the default sound and vibration.
			notification.defaults = Notification.DEFAULT_LIGHTS;
		}
		manager().notify(id, ITEM_NOTIFICATION, notification);
		return true;
	}

	public static void cancelNotificaton(String id) {
		manager().cancel(id, ITEM_NOTIFICATION);
	}

	/**
	 * Removes every item notification.
	 */
	public static void cancelNotificaton() {
		NotificationManager manager = manager();
		// getActiveNotifications needs API 23 and lists only this app's notifications.
		for (StatusBarNotification shown : manager.getActiveNotifications()) {
			if (shown.getId() == ITEM_NOTIFICATION) {
				manager.cancel(shown.getTag(), ITEM_NOTIFICATION);
			}
		}
	}

	private static NotificationManager manager() {
		return (NotificationManager) DingDingApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
