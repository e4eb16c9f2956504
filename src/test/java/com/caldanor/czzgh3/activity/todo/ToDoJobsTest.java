/*
 * Covers the approval to-do list reached from the office tiles. Opening a to-do clears its unread
 * badge, which stays cleared when the list is loaded again, and a long press deletes it. A
 * membership-application to-do opens that application, and after a refused refresh the next
 * refresh brings a registration submitted in between.
 */
package com.caldanor.czzgh3.activity.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.HerFamily.admission.AdmissionDetailsActivity;
import com.caldanor.czzgh3.activity.MainActivity_new;
import com.caldanor.czzgh3.activity.OfficeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ToDoJobsTest extends OfficeTestBase {

	@Test
	public void todoIsMarkedReadWhenOpenedAndDeletedByLongPress() {
		ToDoManagerActivity todos = openTile("admin", "Admin123", "批复管理", ToDoManagerActivity.class);
		assertEquals("批复管理", text(todos, R.id.middle_name));
		ListView list = todos.findViewById(R.id.xListView);
		waitFor(() -> texts(todos).contains("有一份批复等待处理"));
		View row = childShowing(list, "有一份批复等待处理");
		// row_badge is shown on a to-do not yet read.
		assertTrue(row.findViewById(R.id.row_badge).isShown());
		tapRow(list, "有一份批复等待处理");
		// The row is looked up again after the tap rather than reusing the earlier view.
		assertFalse(childShowing(list, "有一份批复等待处理").findViewById(R.id.row_badge).isShown());

		// A second screen loads the list again, so a still-cleared badge shows the read state was
		// saved.
		ToDoManagerActivity again = openTile("admin", "Admin123", "批复管理", ToDoManagerActivity.class);
		ListView list2 = again.findViewById(R.id.xListView);
		waitFor(() -> texts(again).contains("有一份批复等待处理"));
		assertFalse(childShowing(list2, "有一份批复等待处理").findViewById(R.id.row_badge).isShown());
		childShowing(list2, "有一份批复等待处理").performLongClick();
		// The long press opens a menu dialog whose first list holds entries such as 删除.
		tapRow(firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "删除");
		waitFor(() -> "删除成功".equals(toast()));
		assertFalse(texts(again).contains("有一份批复等待处理"));
	}

	@Test
	public void applicationTodoOpensTheApplication() {
		MainActivity_new home = loginAs("admin", "Admin123");
		// skipToDoManagerActivity opens the list for one to-do type, here 1006 with its title.
		ToDoManagerActivity.skipToDoManagerActivity(home, "1006", "入会申请");
		ToDoManagerActivity todos = next(home, ToDoManagerActivity.class);
		ListView list = todos.findViewById(R.id.xListView);
		waitFor(() -> texts(todos).contains("张三提交了入会申请"));
		tapRow(list, "张三提交了入会申请");
		Intent detail = shadowOf(todos).getNextStartedActivity();
		assertEquals(AdmissionDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries a non-empty int_id for the application.
		assertFalse(detail.getStringExtra("int_id").isEmpty());
	}

	/** A pull the server refused does not block the next one: it brings a to-do that came in meanwhile. */
	@Test
	public void todoListRefreshesAgainAfterAFailedRefresh() throws Exception {
		MainActivity_new home = loginAs("admin", "Admin123");
		ToDoManagerActivity.skipToDoManagerActivity(home, "1001", "注册审核");
		ToDoManagerActivity todos = next(home, ToDoManagerActivity.class);
		waitForAnswers();

		// The nanoTime suffix gives a name that differs between runs, so a registration left by an
		// earlier run cannot satisfy the check.
		String name = "孙" + System.nanoTime() % 100000;
		registrationToApprove(name);
		pullFailsThenLogsInAgain(todos, todos::onRefresh, "admin", "Admin123");
		// The refused pull must not show the new registration, so only the later refresh can bring
		// it.
		assertFalse(texts(todos).contains(name + "申请注册"));
		todos.onRefresh();
		waitForAnswers();
		assertTrue(texts(todos).toString(), texts(todos).contains(name + "申请注册"));
	}
}
