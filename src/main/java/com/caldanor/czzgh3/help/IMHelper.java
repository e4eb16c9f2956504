/*
 * Lazily creates one shared holder for the invite-message and user DAOs, building both from the
 * application context on the first getInstance() call. The setters replace a DAO for every caller
 * of the shared instance.
 */
package com.caldanor.czzgh3.help;

import android.content.Context;

import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.db.InviteMessgeDao;
import com.caldanor.db.UserDao;

public class IMHelper {
	private InviteMessgeDao inviteMessgeDao;
	private UserDao userDao;
	private static IMHelper instance = null;

	public static IMHelper getInstance() {
		if(null==instance){
			instance = new IMHelper();
			// init must run right after construction, because until then both DAO fields are null.
			instance.init(DingDingApplication.applicationContext);
		}
		return instance;
	}


	public InviteMessgeDao getInviteMessgeDao() {
		return inviteMessgeDao;
	}

	public void setInviteMessgeDao(InviteMessgeDao inviteMessgeDao) {
		this.inviteMessgeDao = inviteMessgeDao;
	}

	public UserDao getUserDao() {
		return userDao;
	}

	public void setUserDao(UserDao userDao) {
		this.userDao = userDao;
	}

	private void init(Context context){
		inviteMessgeDao = new InviteMessgeDao(context);
		userDao = new UserDao(context);
	}
}
