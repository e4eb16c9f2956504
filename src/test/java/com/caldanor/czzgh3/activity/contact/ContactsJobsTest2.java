package com.caldanor.czzgh3.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home screen's contacts tab with its search and its two tabs (J37 of the people part). */
public class ContactsJobsTest2 extends AppTest {

	@Before
	public void grantPermissions() throws PackageManager.NameNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
	}

	/** The names in the list's rows, as it draws them. */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) out.add(((TextView) a.getView(i, null, list).findViewById(R.id.name)).getText().toString());
		return out;
	}

	private static View tab(FragmentActivity home, int tab, String tag) {
		home.findViewById(tab).performClick();
		return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	@Test
	public void contactsTabListsTheRootSearchesItAndOpensADepartment() {
		FragmentActivity home = loginAs("zhangsan", "Test1234");
		View tab = tab(home, R.id.main_tab_contacts, "contacts");
		ListView list = tab.findViewById(R.id.contacts_list);
		waitFor(() -> names(list).size() == 5);
		assertEquals("[办公室, 组织部, 基层工作部, 天宁区总工会, 钟楼区总工会]", names(list).toString());
		assertEquals(View.GONE, tab.findViewById(R.id.add_group_chat_tv).getVisibility());

		EditText query = tab.findViewById(R.id.query);
		query.setText("天宁");
		waitFor(() -> names(list).size() == 1);
		assertEquals("天宁区总工会", names(list).get(0));
		list.performItemClick(null, 0, 0);
		Intent dept = shadowOf(home).getNextStartedActivity();
		assertEquals(CompanyActivity.class.getName(), dept.getComponent().getClassName());
		assertEquals("5", dept.getStringExtra("fatherId"));
		assertEquals("天宁区总工会", dept.getStringExtra("title"));
		tab.findViewById(R.id.search_clear).performClick();
		waitFor(() -> names(list).size() == 5);

		// Only the groups tab offers a new group chat.
		tab.findViewById(R.id.qunzhu_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.add_group_chat_tv).getVisibility());
		tab.findViewById(R.id.lianxiren_layout).performClick();
		assertEquals(View.GONE, tab.findViewById(R.id.add_group_chat_tv).getVisibility());
	}
}
