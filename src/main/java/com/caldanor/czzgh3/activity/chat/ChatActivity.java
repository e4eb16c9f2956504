/*
 * Opens one conversation, either a single chat, a group chat or a chat room. For a single chat the
 * user id is the conversation key; otherwise the group id is. initData loads the conversation,
 * clears its unread count and binds its message list to an adapter. Sending builds a text message
 * addressed to that same key. The send callbacks post back to the UI thread to refresh the list or
 * show the error.
 */
package com.caldanor.czzgh3.activity.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * One conversation: a single chat with extras "userId" (account) and "userName", or a group
 * ("chatType" 2) or chat room (3) with "groupId". Shows the messages and sends text.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These values come in the "chatType" extra and pick both the title source and the message
	 * chat type.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;

	private int chatType;
	private String toChatUsername;
	private EMConversation conversation;
	private ArrayAdapter<EMMessage> adapter;
	private ListView listView;
	private EditText input;

	@Override
	public int getLayoutId() {
		return R.layout.activity_chat_screen;
	}

	@Override
	public void initViews(Context context, View view) {
		// Defaults to a single chat when the extra is missing.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		String title;
		if (chatType == CHATTYPE_SINGLE) {
			toChatUsername = getIntent().getStringExtra("userId");
			title = getIntent().getStringExtra("userName");
		} else {
			toChatUsername = getIntent().getStringExtra("groupId");
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
			// When the group is not known locally, the title falls back to the group id.
			title = group != null ? group.getGroupName() : null;
		}
		((TextView) findViewById(R.id.middle_name)).setText(TextUtils.isEmpty(title) ? toChatUsername : title);
		listView = (ListView) findViewById(R.id.chat_list);
		input = (EditText) findViewById(R.id.chat_input);
	}

	@Override
	public void bindListener() {
		findViewById(R.id.left_image).setOnClickListener(this);
		findViewById(R.id.chat_send).setOnClickListener(this);
	}

	@Override
	public void initData() {
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// Clearing the unread count here lowers the count MainActivity_new adds to the messages
		// badge when it next recounts.
		conversation.resetUnreadMsgCount();
		// The resource id is 0 because getView inflates row_chat_message itself.
		adapter = new ArrayAdapter<EMMessage>(this, 0, conversation.getAllMessages()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_chat_message, parent, false);
				}
				EMMessage message = getItem(position);
				String text = message.getBody() instanceof TextMessageBody
						? ((TextMessageBody) message.getBody()).getMessage() : "[" + message.getType() + "]";
				boolean mine = message.direct == EMMessage.Direct.SEND;
				// In a group the other members' messages are headed with their account.
				if (!mine && chatType != CHATTYPE_SINGLE) {
					text = message.getFrom() + ": " + text;
				}
				((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
				((TextView) convertView.findViewById(R.id.chat_msg_text)).setText(text);
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		// Scrolls to the newest message, which is the last in the list.
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_image) {
			finish();
		} else if (v.getId() == R.id.chat_send) {
			String text = input.getText().toString();
			if (TextUtils.isEmpty(text.trim())) {
				return;
			}
			sendText(text);
		}
	}

	private void sendText(String text) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// A single chat keeps the message's default chat type. Only group and chat room set one.
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else if (chatType == CHATTYPE_CHATROOM) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		message.addBody(new TextMessageBody(text));
		// The receiver is the same key used for the conversation: a user id or a group id.
		message.setReceipt(toChatUsername);
		// The input is cleared at once, before the send result is known. On failure the text is
		// not put back.
		input.setText("");
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// The send callbacks may arrive off the main thread, so refresh and the error
				// toast both post to the UI thread before touching the list.
				refresh();
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ShowUtils.showToast(mContext, "发送失败：" + error);
						adapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private void refresh() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				// Scrolls to the newest message after the list is redrawn.
				listView.setSelection(adapter.getCount() - 1);
			}
		});
	}
}
