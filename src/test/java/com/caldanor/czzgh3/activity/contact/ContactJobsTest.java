/*
 * Tests the address book and the people pickers built on the org tree. The helpers read row names
 * from adapter items and build row views through getView, so the checks work on data and views
 * without the lists being drawn. open goes one department level deeper on each call; it also
 * checks the title and waits for a known member. The picker tests start ContactsSelectListActivity
 * or DepartSelectListActivity directly or from the notice form and read the memberBeanList they
 * return.
 */
package com.caldanor.czzgh3.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.chat.AlertDialog;
import com.caldanor.czzgh3.activity.chat.ChatActivity;
import com.caldanor.czzgh3.activity.contact.select.ContactsSelectListActivity;
import com.caldanor.czzgh3.activity.contact.select2.DepartSelectListActivity;
import com.caldanor.czzgh3.activity.notice.NewNoticeActivity;
import com.caldanor.czzgh3.bean.DeptOrMemberBean;
import com.caldanor.czzgh3.bean.contact.ContactsBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactJobsTest extends AppTest {

	/** The address book as the home screen opens it: the departments under the root. */
	private static ContactsActivity openContacts(String account, String password) {
		// Waiting for one department name means the root list has loaded.
		ContactsActivity contacts = tile(loginAs(account, password), "通讯录", ContactsActivity.class);
		waitFor(() -> names(contacts).contains("组织部"));
		return contacts;
	}

	/** The names of the list's rows. */
	private static List<String> names(Activity activity) {
		// Reads the names in adapter order and casts every item to ContactsBean; an empty list
		// gives an empty result.
		ListView list = activity.findViewById(R.id.list);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((ContactsBean) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** The row showing this name, as the list draws it. */
	private static View row(Activity activity, String name) {
		ListView list = activity.findViewById(R.id.list);
		// Callers only pass names that are already shown, because a missing name gives index -1.
		int i = names(activity).indexOf(name);
		return list.getAdapter().getView(i, null, list);
	}

	private static void tap(Activity activity, String name) {
		ListView list = activity.findViewById(R.id.list);
		// performItemClick passes a null view, so the list's listener has to work from the
		// position alone.
		list.performItemClick(null, names(activity).indexOf(name), 0);
	}

	/** Opens a department one level down, as tapping its row does. */
	private static CompanyActivity open(Activity from, String dept, String member) {
		tap(from, dept);
		CompanyActivity company = next(from, CompanyActivity.class);
		// The new screen's title is the department's name.
		assertEquals(dept, text(company, R.id.middle_txt));
		waitFor(() -> names(company).contains(member));
		return company;
	}

	@Test
	public void orgChartDrillsDownAndFilters() {
		ContactsActivity contacts = openContacts("admin", "Admin123");
		// The root holds five departments in this order, compared as one joined string.
		assertEquals("[办公室, 组织部, 基层工作部, 天宁区总工会, 钟楼区总工会]", names(contacts).toString());
		CompanyActivity tianning = open(contacts, "天宁区总工会", "李四");
		// Inside a department, sub-departments come before members.
		assertEquals("[红梅街道工会, 李四]", names(tianning).toString());
		// Departments have no call buttons, members do.
		assertEquals(View.GONE, row(tianning, "红梅街道工会").findViewById(R.id.call).getVisibility());
		assertEquals(View.VISIBLE, row(tianning, "李四").findViewById(R.id.call).getVisibility());
		// The sub-department screen is opened first, so the parent's filtering below must leave
		// the child's list untouched.
		CompanyActivity hongmei = open(tianning, "红梅街道工会", "王五");

		// Members match by name or account; a query searches all rows, not what the last one left.
		EditText query = tianning.findViewById(R.id.query);
		// A query by account name finds the member whose display name differs.
		query.setText("lisi");
		waitFor(() -> names(tianning).equals(Collections.singletonList("李四")));
		// A query with no match empties the list.
		query.setText("李x");
		waitFor(() -> names(tianning).isEmpty());
		// Department names match as well as member names.
		query.setText("红");
		waitFor(() -> names(tianning).equals(Collections.singletonList("红梅街道工会")));
		// An empty query brings back both rows.
		query.setText("");
		waitFor(() -> names(tianning).size() == 2);
		// The child screen still shows its own single member.
		assertEquals("[王五]", names(hongmei).toString());
	}

	@Test
	public void callAndMessageAskFirst() {
		CompanyActivity dept = open(openContacts("admin", "Admin123"), "组织部", "张三");
		row(dept, "张三").findViewById(R.id.call).performClick();
		// The call button does not dial: it starts AlertDialog for a result, with
		// REQUEST_CODE_CALL and the question text in "msg".
		ShadowActivity.IntentForResult ask = shadowOf(dept).getNextStartedActivityForResult();
		assertEquals(CompanyActivity.REQUEST_CODE_CALL, ask.requestCode);
		assertEquals("确定拨打【张三】的电话吗？", ask.intent.getStringExtra("msg"));

		// The dialog is started from the recorded intent, and its OK result, handed back, makes
		// the department dial.
		AlertDialog dialog = start(AlertDialog.class, ask.intent);
		assertEquals("确定拨打【张三】的电话吗？", text(dialog, R.id.alert_message));
		dialog.findViewById(R.id.alert_ok).performClick();
		shadowOf(dept).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		Intent call = shadowOf(dept).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());

		// The message button follows the same path with REQUEST_CODE_MESSAGE and ends in an SMS
		// intent.
		row(dept, "张三").findViewById(R.id.message).performClick();
		ask = shadowOf(dept).getNextStartedActivityForResult();
		assertEquals(CompanyActivity.REQUEST_CODE_MESSAGE, ask.requestCode);
		dialog = start(AlertDialog.class, ask.intent);
		dialog.findViewById(R.id.alert_ok).performClick();
		shadowOf(dept).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		Intent sms = shadowOf(dept).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000002", sms.getDataString());

		// Cancelling the question starts nothing after it.
		row(dept, "张三").findViewById(R.id.call).performClick();
		ask = shadowOf(dept).getNextStartedActivityForResult();
		dialog = start(AlertDialog.class, ask.intent);
		dialog.findViewById(R.id.alert_cancel).performClick();
		shadowOf(dept).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		// After a cancel, the next started intent is still the dialog and not a call, so the
		// department started nothing of its own.
		assertEquals(AlertDialog.class.getName(), shadowOf(dept).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void memberOpensChatButNotWithOneself() {
		ContactsActivity contacts = openContacts("zhangsan", "Test1234");
		CompanyActivity dept = open(contacts, "办公室", "王建国");
		tap(dept, "王建国");
		Intent chat = shadowOf(dept).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// userId holds the account name and userName the display name.
		assertEquals("admin", chat.getStringExtra("userId"));
		assertEquals("王建国", chat.getStringExtra("userName"));

		CompanyActivity own = open(contacts, "组织部", "张三");
		// Tapping one's own row starts nothing and shows a toast instead.
		tap(own, "张三");
		assertNull(shadowOf(own).getNextStartedActivity());
		assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
	}

	/** A group (top-level department) row of the picker's tree, as the list draws it. */
	private static View group(ExpandableListView tree, String name) {
		// Builds the view of the first top-level group with this name; if none matches, an
		// AssertionError naming it fails the test.
		ExpandableListAdapter a = tree.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			if (name.equals(((DeptOrMemberBean) a.getGroup(g)).getName())) {
				return a.getGroupView(g, false, null, tree);
			}
		}
		throw new AssertionError("no department " + name);
	}

	/** A member row directly under a top-level department. */
	private static View member(ExpandableListView tree, String dept, String name) {
		ExpandableListAdapter a = tree.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			// The inner loop runs only for the matching group, whose name is checked on every
			// round, and it searches only direct children, so members of sub-departments are not
			// found.
			for (int c = 0; dept.equals(((DeptOrMemberBean) a.getGroup(g)).getName()) && c < a.getChildrenCount(g); c++) {
				if (name.equals(((DeptOrMemberBean) a.getChild(g, c)).getName())) {
					return a.getChildView(g, c, false, null, tree);
				}
			}
		}
		throw new AssertionError("no member " + name + " in " + dept);
	}

	/**
	 * Joins the names like List.toString, for example "[a, b]", so comparisons check order as well
	 * as content.
	 */
	private static String names(List<DeptOrMemberBean> beans) {
		List<String> names = new ArrayList<>();
		for (DeptOrMemberBean bean : beans) {
			names.add(bean.getName());
		}
		return names.toString();
	}

	/** The notice form's recipient picker: ticks a department, a member and a searched member. */
	@Test
	public void pickerReturnsTickedPeopleAndKeepsThem() {
		loginAs("admin", "Admin123");
		NewNoticeActivity notice = start(NewNoticeActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewNoticeActivity.class));
		clickShown(notice, R.id.is_whole);
		clickShown(notice, R.id.accept_member_ids);
		ContactsSelectListActivity picker = next(notice, ContactsSelectListActivity.class);
		ExpandableListView tree = picker.findViewById(R.id.eListView);
		// Five groups in the tree mean the picker has loaded.
		waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 5);

		// Submitting with nothing ticked keeps the picker open and shows a toast.
		picker.submit.performClick();
		assertEquals("您还未选择任何人员！", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());

		// Ticking a department's select box picks its members; here that adds one person to the
		// result.
		group(tree, "组织部").findViewById(R.id.select).performClick();
		member(tree, "天宁区总工会", "李四").performClick();
		EditText query = picker.findViewById(R.id.query);
		// A query swaps the tree for a flat result list, and clearing it brings the tree back.
		query.setText("wangwu");
		ListView found = picker.findViewById(R.id.list);
		waitFor(() -> found.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(View.GONE, tree.getVisibility());
		found.getAdapter().getView(0, null, found).performClick();
		query.setText("");
		assertEquals(View.VISIBLE, tree.getVisibility());
		picker.submit.performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		// The joined-string comparison checks the order of the returned people as well as who they
		// are.
		assertEquals("[张三, 王五, 李四]", names((List<DeptOrMemberBean>) result.getSerializableExtra("memberBeanList")));
		// After the hand-back the notice lists the names joined by plain commas with no spaces.
		shadowOf(notice).receiveResult(picker.getIntent(), Activity.RESULT_OK, result);
		assertEquals("张三,王五,李四", text(notice, R.id.accept_member_ids));

		// Opened again, the picker shows those people ticked; unticking one drops it.
		clickShown(notice, R.id.accept_member_ids);
		// Opened again from the notice, the picker starts with the earlier picks ticked, so
		// clicking one member unticks it.
		ContactsSelectListActivity again = next(notice, ContactsSelectListActivity.class);
		ExpandableListView tree2 = again.findViewById(R.id.eListView);
		waitFor(() -> tree2.getExpandableListAdapter().getGroupCount() == 5);
		member(tree2, "组织部", "张三").performClick();
		again.submit.performClick();
		assertEquals("[王五, 李四]", names((List<DeptOrMemberBean>) shadowOf(again).getResultIntent().getSerializableExtra("memberBeanList")));
	}

	/** Ticking a person found by a search keeps everyone else findable once the search is cleared. */
	@Test
	public void pickerSearchStillFindsEveryoneAfterATick() {
		loginAs("admin", "Admin123");
		ContactsSelectListActivity picker = start(ContactsSelectListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ContactsSelectListActivity.class));
		ExpandableListView tree = picker.findViewById(R.id.eListView);
		waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 5);
		EditText query = picker.findViewById(R.id.query);
		ListView found = picker.findViewById(R.id.list);
		query.setText("wangwu");
		waitFor(() -> found.getAdapter().getCount() == 1);
		found.getAdapter().getView(0, null, found).performClick();
		query.setText("");
		// Once the query is cleared, the flat list holds more than one person again, so the tick
		// did not leave only the search result behind.
		waitFor(() -> found.getAdapter().getCount() > 1);
	}

	/** The single-person pickers (documents, leave forms): a tap returns that person at once. */
	@Test
	public void singlePickerReturnsTappedPerson() {
		loginAs("admin", "Admin123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsSelectListActivity.class)
				.putExtra("memberBeanList", new ArrayList<DeptOrMemberBean>()).putExtra("isSingleSelection", true);
		ContactsSelectListActivity picker = start(ContactsSelectListActivity.class, intent);
		ExpandableListView tree = picker.findViewById(R.id.eListView);
		waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 5);
		View row = member(tree, "办公室", "王建国");
		// In single mode the tick box is hidden, and a row tap finishes the picker with just that
		// person.
		assertEquals(View.GONE, row.findViewById(R.id.select).getVisibility());
		row.performClick();
		assertTrue(picker.isFinishing());
		assertEquals("[王建国]", names((List<DeptOrMemberBean>) shadowOf(picker).getResultIntent().getSerializableExtra("memberBeanList")));
	}

	/** The department picker (nothing in the app opens it yet): a department stands for the ones under it. */
	@Test
	public void departmentPickerReturnsLowestTickedDepartments() {
		loginAs("admin", "Admin123");
		DepartSelectListActivity picker = start(DepartSelectListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DepartSelectListActivity.class));
		ExpandableListView tree = picker.findViewById(R.id.eListView);
		waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 5);
		// In this picker the fourth group has exactly one child.
		assertEquals(1, tree.getExpandableListAdapter().getChildrenCount(3));
		group(tree, "办公室").findViewById(R.id.select).performClick();
		// The first department has no child department, so it is returned as itself, while the
		// fourth is replaced by its one child department, as the result below shows.
		group(tree, "天宁区总工会").findViewById(R.id.select).performClick();
		picker.submit.performClick();
		assertEquals("[办公室, 红梅街道工会]", names((List<DeptOrMemberBean>) shadowOf(picker).getResultIntent().getSerializableExtra("memberBeanList")));
	}
}
