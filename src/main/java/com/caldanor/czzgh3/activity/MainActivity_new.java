/*
 * Builds all five tab fragments once under fixed tags and then switches between them with show and
 * hide, so every tab keeps its state. Tab clicks find their index through the view tag. Unread
 * counts come through UnReadCountManager's listener and are combined with chat unread counts on
 * each resume and each change. A saved conflict or removed-account flag sends the user back to
 * login instead of showing the tabs.
 */
package com.caldanor.czzgh3.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.applib.controller.HXSDKHelper;
import com.caldanor.czzgh3.BaseFragmentActivity;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.contact.Constant;
import com.caldanor.czzgh3.activity.mine.MineFragment;
import com.caldanor.czzgh3.fragment.MemberFragment;
import com.caldanor.czzgh3.fragment.MessageFragment;
import com.caldanor.czzgh3.fragment.TongxunlvFragment;
import com.caldanor.czzgh3.fragment.WorkFragment;
import com.caldanor.czzgh3.receiver.IMReceiver;
import com.caldanor.czzgh3.utils.UnReadCountManager;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.util.NetUtils;

/**
 * The home screen after login: five tabs (home, messages, member services, contacts, me) switched
 * by show/hide from the bottom bar. The int extra "pos" picks the tab shown first. The messages
 * tab carries a badge with the unread to-dos and chat messages.
 */
public class MainActivity_new extends BaseFragmentActivity implements View.OnClickListener,
		UnReadCountManager.OnUnReadCountChangedListener {
	/**
	 * The array order is the tab index. It must match tabIds in initViews and the cases in newTab.
	 */
	private static final String[] TAGS = { "work", "message", "member", "contacts", "mine" };
	private final Fragment[] fragments = new Fragment[TAGS.length];
	private final TextView[] tabs = new TextView[TAGS.length];
	private TextView unreadLabel;

	/** Another device logged in with this account; the message list then stops refreshing. */
	public boolean isConflict = false;
	/**
	 * Set on a restore when the saved bundle carries the removed-account flag but no conflict
	 * flag.
	 */
	private boolean isCurrentAccountRemoved = false;

	public boolean getCurrentAccountRemoved() {
		return isCurrentAccountRemoved;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A screen brought back after a conflict or a removed account goes to the login again.
		if (savedInstanceState != null && (savedInstanceState.getBoolean("isConflict", false)
				|| savedInstanceState.getBoolean(Constant.ACCOUNT_REMOVED, false))) {
			isConflict = savedInstanceState.getBoolean("isConflict", false);
			// The block is entered only when one of the two flags is true, so if the flag is not a
			// conflict, the account was removed.
			isCurrentAccountRemoved = !isConflict;
			HXSDKHelper.getInstance().logout(true, null);
			// Closes this screen before opening the login screen, so back does not return to the
			// tabs.
			finish();
			startActivity(new Intent(this, IMLoginActivity.class));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The same keys MessageFragment writes; the conflict flag comes first.
		if (isConflict) {
			outState.putBoolean("isConflict", true);
		} else if (isCurrentAccountRemoved) {
			outState.putBoolean(Constant.ACCOUNT_REMOVED, true);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_main_tabs;
	}

	@Override
	public void initViews(Context context, View view) {
		// The tabs' adapters take the image fetcher from here, so it exists before they are made.
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
		int[] tabIds = { R.id.main_tab_home, R.id.main_tab_message, R.id.main_tab_member, R.id.main_tab_contacts,
				R.id.main_tab_mine };
		unreadLabel = (TextView) findViewById(R.id.main_unread_tv);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TAGS.length; i++) {
			tabs[i] = (TextView) findViewById(tabIds[i]);
			// The index stored here is what onClick reads back to pick the tab.
			tabs[i].setTag(i);
			// Tabs kept by the fragment manager after a restart are reused, not added twice.
			fragments[i] = fm.findFragmentByTag(TAGS[i]);
			if (fragments[i] == null) {
				fragments[i] = newTab(i);
				ft.add(R.id.main_fragment_container, fragments[i], TAGS[i]);
			}
		}
		// Allows the commit even after the state is saved, so the tabs exist before selectTab
		// shows one of them.
		ft.commitAllowingStateLoss();
		// Clamps "pos" into 0..4. For example, 7 becomes 4 and -1 becomes 0.
		selectTab(Math.max(0, Math.min(TAGS.length - 1, getIntent().getIntExtra("pos", 0))));
	}

	/**
	 * Maps a tab index to a new fragment. Any index above 3 gives the "me" page.
	 */
	protected Fragment newTab(int index) {
		switch (index) {
		case 0:
			return new WorkFragment();
		case 1:
			return new MessageFragment();
		case 2:
			return new MemberFragment();
		case 3:
			return new TongxunlvFragment();
		default:
			return new MineFragment();
		}
	}

	/**
	 * Shows exactly one fragment and hides the other four in a single transaction. It also marks
	 * that tab as selected and gives it the top_bg color, while the others get gray_normal.
	 */
	private void selectTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < TAGS.length; i++) {
			if (i == index) {
				ft.show(fragments[i]);
			} else {
				ft.hide(fragments[i]);
			}
			tabs[i].setSelected(i == index);
			// Colors come from the resources each time, so the selected tab is always top_bg and
			// all others are gray_normal.
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.top_bg : R.color.gray_normal));
		}
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		selectTab((Integer) v.getTag());
		// The message list skips refreshes while hidden, so it reloads when its tab is shown.
		if (fragments[(Integer) v.getTag()] instanceof MessageFragment) {
			IMReceiver.sendBroadcast(this, IMReceiver.CODE_REFRESH, -1);
		}
	}

	@Override
	public void bindListener() {
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
	}

	@Override
	public void initData() {
		// Registered here and removed in onDestroy, so the manager does not hold this activity
		// after it is closed.
		UnReadCountManager.getUnReadCountManager().addListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recounts on every resume, because chat messages read elsewhere change the total without
		// going through the manager.
		updateBotttomCount();
		// Tells the message list whether the chat service can be reached.
		IMReceiver.sendBroadcast(this, NetUtils.hasNetwork(this) ? IMReceiver.CODE_CONNECTED
				: IMReceiver.CODE_DISCONNECTED, -1);
	}

	@Override
	protected void onDestroy() {
		UnReadCountManager.getUnReadCountManager().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onUnReadCountChanged(int count) {
		updateBotttomCount();
	}

	/**
	 * Shows the unread to-dos plus the unread chat messages on the messages tab; hidden at 0.
	 */
	public void updateBotttomCount() {
		// Starts from the to-do count and adds each conversation's unread messages. For example, 3
		// to-dos plus chats with 5 and 2 unread give 10.
		int count = UnReadCountManager.getUnReadCountManager().getUnReadCount();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			count += conversation.getUnreadMsgCount();
		}
		// Any count above 99 is shown as "99+", so 120 becomes "99+".
		unreadLabel.setText(count > 99 ? "99+" : String.valueOf(count));
		unreadLabel.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
