/*
 * Extends the chat helper with an in-memory contact map that is dropped on logout.
 */
package com.caldanor.czzgh3;

import com.caldanor.applib.controller.HXSDKHelper;
import com.caldanor.czzgh3.bean.User;
import com.easemob.EMCallBack;

import java.util.Map;

/**
 * This app's chat helper: adds the contact list held in memory while logged in.
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	private Map<String, User> contactList;

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	@Override
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		// Cleared before the SDK logout starts, so the contacts are gone even when that logout
		// fails.
		contactList = null;
		super.logout(unbindDeviceToken, callback);
	}
}
