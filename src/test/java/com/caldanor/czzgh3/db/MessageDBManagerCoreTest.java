/*
 * Logs in, opens the message tab of a real MainActivity_new, and cycles the activity through
 * pause, stop, restart and resume twice, so the to-do list is fetched and stored twice. It then
 * reads the stored rows back through MessageDBManager. It checks that the second load replaced the
 * rows rather than duplicating them, and that the loan to-do carries its module title and content.
 */
package com.caldanor.czzgh3.db;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.MainActivity_new;
import com.caldanor.czzgh3.bean.event.EventBean;
import com.caldanor.czzgh3.fragment.MessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;

/** The message tab keeps the user's to-do groups in the local database and titles them by module. */
public class MessageDBManagerCoreTest extends AppTest {

	/** A fresh install in a new process: no cached rows. */
	@Before
	public void clearCachedMessages() {
		// Runs before each test so rows left by an earlier test cannot affect the duplicate check.
		new MessageDBManager(RuntimeEnvironment.getApplication()).clearMessages();
	}

	@Test
	public void todoGroupsAreStoredOncePerTypeAndTitledByModule() {
		loginAs("zhangsan", "Test1234");
		ActivityController<MainActivity_new> controller = Robolectric.buildActivity(MainActivity_new.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity_new.class)).setup();
		MainActivity_new home = controller.get();
		clickShown(home, R.id.main_tab_message);
		ListView list = null;
		for (Fragment tab : home.getSupportFragmentManager().getFragments())
			if (tab instanceof MessageFragment) list = tab.getView().findViewById(R.id.list);
		// An effectively final copy of the list, which the lambda in the loop needs.
		ListView rows = list;
		MessageDBManager db = new MessageDBManager(home);
		for (int round = 0; round < 2; round++) {
			// The user leaves the app and comes back: the shown message tab reloads.
			MessageFragment.lastTitle = "";
			controller.pause().stop().restart().start().resume();
			waitFor(() -> !MessageFragment.lastTitle.isEmpty() && texts(rows).contains("申请工会贷款"));
		}
		ArrayList<EventBean> stored = db.getMessages("2");
		HashSet<String> ids = new HashSet<>();
		EventBean loan = null;
		for (EventBean bean : stored) {
			ids.add(bean.getInt_id());
			if ("1022".equals(bean.getTodo_type())) loan = bean;
		}
		// A set of unique int_id values as large as the row list means no to-do was stored twice
		// across the two reloads.
		assertEquals("one row per to-do type", ids.size(), stored.size());
		assertEquals("工会贷款", loan.getTodo_title());
		assertEquals("您的贷款申请已受理", loan.getTodo_content());
	}

}
