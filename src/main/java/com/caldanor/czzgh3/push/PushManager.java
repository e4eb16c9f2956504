/*
 * Reads both push flags from SharedPreferencesManager on each call and registers under whatever
 * user id is stored at that moment, so call it after login has stored the id. Unregistering and
 * cancelling notifications are handed to Utils and MessageReceiver.
 */
package com.caldanor.czzgh3.push;

import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.Utils;
import com.tencent.android.tpush.XGPushManager;

/**
 * Binds this device to the logged-in account for pushes.
 */
public class PushManager {
	/**
	 * The channel chosen at login: 2 XG, 3 Huawei. Only the XG service is built in, so both
	 * register with XG.
	 */
	public static int push_way = 2;

	/**
	 * Registers for pushes to the stored user id, unless the user turned pushes off in settings.
	 */
	public static void registerPush() {
		SharedPreferencesManager prefs = new SharedPreferencesManager(DingDingApplication.getInstance());
		if (prefs.readIsPush()) {
			// The stored user id is passed as the XG account, so pushes addressed to that account
			// reach this device.
			XGPushManager.registerPush(DingDingApplication.getInstance(), prefs.readUserId());
		}
	}

	public static void unRegisterPush() {
		Utils.unRegisterPush();
	}

	/**
	 * Removes the notification shown for the item with this id, if any.
	 */
	public static void cancelNotificaton(String id) {
		MessageReceiver.cancelNotificaton(id);
	}
}
