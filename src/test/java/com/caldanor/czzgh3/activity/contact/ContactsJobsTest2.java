/*
 * Drives the home screen's contacts tab in a logged-in session. It switches to the tab and waits
 * for the root list to load, then filters the list by a typed query. It opens the one matching
 * department and checks the extras passed to it, clears the filter, and toggles the two sub-tabs
 * to see where the group-chat entry shows. The same tab view and list are reused throughout, so
 * each step starts from the state the previous one left.
 */
package com.caldanor.czzgh3.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;

import org.junit.Test;

/** The home screen's contacts tab with its search and its two tabs. */
public class ContactsJobsTest2 extends AppTest {

	/**
	 * Clicks the tab button before looking the fragment up, since the fragment is found by its tag
	 * only after the click has shown it; the helper returns that fragment's root view.
	 */
	private static View tab(FragmentActivity home, int tab, String tag) {
		home.findViewById(tab).performClick();
		return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	@Test
	public void contactsTabListsTheRootSearchesItAndOpensADepartment() {
		FragmentActivity home = loginAs("zhangsan", "Test1234");
		View tab = tab(home, R.id.main_tab_contacts, "contacts");
		ListView list = tab.findViewById(R.id.contacts_list);
		// The list fills asynchronously, so the test waits for exactly five names before checking
		// their order.
		waitFor(() -> rowTexts(list, R.id.name).size() == 5);
		assertEquals("[办公室, 组织部, 基层工作部, 天宁区总工会, 钟楼区总工会]", rowTexts(list, R.id.name).toString());
		assertEquals(View.GONE, tab.findViewById(R.id.add_group_chat_tv).getVisibility());

		EditText query = tab.findViewById(R.id.query);
		// Setting the text alone narrows the list, with no editor action; the wait ends once a
		// single row remains.
		query.setText("天宁");
		waitFor(() -> rowTexts(list, R.id.name).size() == 1);
		assertEquals("天宁区总工会", rowTexts(list, R.id.name).get(0));
		// Position 0 is the only filtered row; the started intent is read from the shadow instead
		// of launching CompanyActivity.
		list.performItemClick(null, 0, 0);
		Intent dept = shadowOf(home).getNextStartedActivity();
		assertEquals(CompanyActivity.class.getName(), dept.getComponent().getClassName());
		assertEquals("5", dept.getStringExtra("fatherId"));
		assertEquals("天宁区总工会", dept.getStringExtra("title"));
		tab.findViewById(R.id.search_clear).performClick();
		// Clearing must bring all five rows back before the sub-tab checks that follow.
		waitFor(() -> rowTexts(list, R.id.name).size() == 5);

		// Only the groups tab offers a new group chat.
		tab.findViewById(R.id.qunzhu_layout).performClick();
		// Idling the main looper runs work posted by the tab switch before visibility is read; the
		// switch back is checked without idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.add_group_chat_tv).getVisibility());
		tab.findViewById(R.id.lianxiren_layout).performClick();
		assertEquals(View.GONE, tab.findViewById(R.id.add_group_chat_tv).getVisibility());
	}
}
