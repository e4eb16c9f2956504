package com.caldanor.czzgh3.activity.contact;

/**
 * String keys shared by contact and chat code. They are matched by exact value, so changing one
 * breaks every place that compares against it.
 */
public class Constant {

	// account been removed
	public static final String ACCOUNT_REMOVED = "account_removed";

	// special contacts
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";

	// fragment tags
	public static final String FRAGMENT_PUBLISH = "publish";
	public static final String FRAGMENT_SUBMIT = "submit";

	/*********************** Message attributes ******************************/
	/**
	 * change to voice call
	 */
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	/**
	 * change to video call
	 */
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
