/*
 * Exercises chat: a one-to-one chat opened from the org chart, chat rows on the messages tab named
 * after the other member, and a group built from picked members, then found by search, chatted in
 * and seen by that member. Home tabs are reached through their fragments by tag. The new-group
 * form and the member picker return results, so they are started by hand from the recorded
 * intents. Their results are handed back with receiveResult in the order the app would deliver
 * them.
 */
package com.caldanor.czzgh3.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.contact.CompanyActivity;
import com.caldanor.czzgh3.activity.contact.ContactsActivity;
import com.caldanor.czzgh3.activity.contact.select.ContactsSelectListActivity;
import com.caldanor.czzgh3.bean.contact.ContactsBean;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Chats: one person, a new group and its chat. */
public class ChatJobsTest extends AppTest {

	/** The contacts tab of the home screen, showing its groups list. */
	private static View groupsTab(FragmentActivity home) {
		// Taps the contacts tab, takes the fragment tagged "contacts", taps qunzhu_layout, then
		// idles the looper so the queued work runs before the tab is returned.
		home.findViewById(R.id.main_tab_contacts).performClick();
		View tab = home.getSupportFragmentManager().findFragmentByTag("contacts").getView();
		tab.findViewById(R.id.qunzhu_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return tab;
	}

	/**
	 * Sets the input text and taps send; callers check the message list themselves.
	 */
	private static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.chat_input)).setText(text);
		chat.findViewById(R.id.chat_send).performClick();
	}

	@Test
	public void personalChatShowsSentTextAndSkipsBlank() {
		Activity home = loginAs("zhangsan", "Test1234");
		ContactsActivity contacts = tile(home, "通讯录", ContactsActivity.class);
		ListView depts = contacts.findViewById(R.id.list);
		// The department list must hold its five rows before the first one is tapped.
		waitFor(() -> depts.getAdapter() != null && depts.getAdapter().getCount() == 5);
		depts.performItemClick(null, 0, 0);
		CompanyActivity office = next(contacts, CompanyActivity.class);
		ListView people = office.findViewById(R.id.list);
		waitFor(() -> people.getAdapter().getCount() > 0);
		// The member is found by the name of its adapter item and clicked at that position.
		for (int i = 0; i < people.getAdapter().getCount(); i++)
			if ("王建国".equals(((ContactsBean) people.getAdapter().getItem(i)).getName())) people.performItemClick(null, i, 0);
		ChatActivity chat = next(office, ChatActivity.class);
		assertEquals("王建国", text(chat, R.id.middle_name));

		ListView messages = chat.findViewById(R.id.chat_list);
		int before = messages.getAdapter().getCount();
		// Text of only spaces adds no message.
		send(chat, "   ");
		assertEquals(before, messages.getAdapter().getCount());
		send(chat, "王主任，下午的会几点开？");
		assertEquals(before + 1, messages.getAdapter().getCount());
		// The sent message is the new last row; its view is built straight from the adapter.
		View mine = messages.getAdapter().getView(before, null, messages);
		assertEquals("王主任，下午的会几点开？", ((TextView) mine.findViewById(R.id.chat_msg_text)).getText().toString());
		// Own messages are laid out on the right; only the horizontal part of the gravity is
		// compared.
		assertEquals(Gravity.RIGHT, ((LinearLayout) mine).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		// The input is cleared once a message is sent.
		assertEquals("", text(chat, R.id.chat_input));
	}

	/** The messages tab names a chat by the other member, from the contacts login fills, and so does the chat it opens. */
	@Test
	public void chatRowAndItsTitleShowTheOtherMembersName() {
		FragmentActivity home = loginAs("zhangsan", "Test1234");
		home.findViewById(R.id.main_tab_contacts).performClick();
		ListView depts = home.getSupportFragmentManager().findFragmentByTag("contacts").getView().findViewById(R.id.contacts_list);
		waitFor(() -> depts.getAdapter() != null && depts.getAdapter().getCount() == 5);
		tapRow(depts, "天宁区总工会");
		CompanyActivity office = next(home, CompanyActivity.class);
		ListView people = office.findViewById(R.id.list);
		waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() > 0);
		tapRow(people, "李四");
		// Sending one message creates the chat that the messages tab then lists.
		send(next(office, ChatActivity.class), "李姐，周六的活动还缺人吗？");

		home.findViewById(R.id.main_tab_message).performClick();
		ListView chats = home.getSupportFragmentManager().findFragmentByTag("message").getView().findViewById(R.id.list);
		// The row title is the other member's display name, so the row is found by that name.
		waitFor(() -> rowTexts(chats, R.id.row_title).contains("李四"));
		tapRow(chats, "李四");
		assertEquals("李四", text(next(home, ChatActivity.class), R.id.middle_name));
	}

	@Test
	public void newGroupOfPickedPeopleIsListedSearchedAndChattedIn() {
		FragmentActivity home = loginAs("zhangsan", "Test1234");
		View tab = groupsTab(home);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.add_group_chat_tv).getVisibility());
		// The form is started for a result, so the test starts it by hand from the recorded
		// intent.
		tab.findViewById(R.id.add_group_chat_tv).performClick();
		IntentForResult newGroup = shadowOf(home).getNextStartedActivityForResult();
		NewGroupActivity form = start(NewGroupActivity.class, newGroup.intent);

		// Saving is refused first for a missing name and then for missing members; each check
		// shows its own toast and the form stays open.
		form.findViewById(R.id.right_title).performClick();
		assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.group_name_et)).setText("技能大赛群");
		form.findViewById(R.id.right_title).performClick();
		assertEquals("请选择群成员", ShadowToast.getTextOfLatestToast());

		// Members come from the org tree's picker.
		form.findViewById(R.id.group_members_tv).performClick();
		IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		ContactsSelectListActivity picker = start(ContactsSelectListActivity.class, pick.intent);
		ListView found = picker.findViewById(R.id.list);
		waitFor(() -> found.getAdapter().getCount() > 0);
		((EditText) picker.findViewById(R.id.query)).setText("李四");
		// The query narrows the picker's list to one row before it is ticked.
		waitFor(() -> rowTexts(found, R.id.name).equals(Collections.singletonList("李四")));
		// A fresh row view is built from the adapter and clicked, and its click ticks the member.
		found.getAdapter().getView(0, null, found).performClick();
		picker.findViewById(R.id.submit).performClick();
		// The picker's result reaches the form only through this hand-back, after which the
		// members field shows the picked name.
		shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("李四", text(form, R.id.group_members_tv));
		// With a name and members set, the form saves and finishes, and its result is passed on to
		// the home screen.
		form.findViewById(R.id.right_title).performClick();
		assertTrue(form.isFinishing());
		shadowOf(home).receiveResult(newGroup.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

		// Back on the groups tab the new group is listed, and the search finds it.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		shadowOf(Looper.getMainLooper()).idle();
		ListView groups = tab.findViewById(R.id.fragment_contentss).findViewById(R.id.contacts_list);
		assertTrue(rowTexts(groups, R.id.name).contains("技能大赛群"));
		// Each query searches all groups, not what the last one left.
		EditText query = tab.findViewById(R.id.query);
		query.setText("篮球");
		waitFor(() -> rowTexts(groups, R.id.name).isEmpty());
		query.setText("技能");
		waitFor(() -> rowTexts(groups, R.id.name).equals(Collections.singletonList("技能大赛群")));

		// Tapping the only remaining row opens the group's chat, titled with the group name.
		groups.performItemClick(null, 0, 0);
		ChatActivity chat = next(home, ChatActivity.class);
		assertEquals("技能大赛群", text(chat, R.id.middle_name));
		send(chat, "周六上午九点集合");
		// The new group's chat holds only the one message just sent.
		assertEquals("[周六上午九点集合]", rowTexts(chat.findViewById(R.id.chat_list), R.id.chat_msg_text).toString());

		// The picked member has the group too.
		FragmentActivity lisi = loginAs("lisi", "Test1234");
		ListView hers = groupsTab(lisi).findViewById(R.id.fragment_contentss).findViewById(R.id.contacts_list);
		assertTrue(rowTexts(hers, R.id.name).contains("技能大赛群"));
	}
}
