/*
 * Exercises the document workflow through its screens. An approver opens a pending request from
 * the review tab and agrees to it or rejects it, and the document's new state is checked by
 * reopening it from the manager list. Each helper logs in afresh and returns an activity only once
 * its title text is shown, so the helpers can be chained. The follow-up checks read state changed
 * by the earlier action, which is why each action is followed by a wait for the detail to finish.
 */
package com.caldanor.czzgh3.activity.gongwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.OfficeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class GongwenJobsTest extends OfficeTestBase {

	private static GongwenManagerActivity openDocuments() {
		GongwenManagerActivity manager = openTile("admin", "Admin123", "公文管理", GongwenManagerActivity.class);
		waitFor(() -> texts(manager).contains("关于表彰先进工会组织的决定"));
		return manager;
	}

	/** Opens a document waiting for the admin's approval from the 审批管理 screen's second tab. */
	private static GongwenDetailActivity openWaiting(String reason) {
		GongwenManagerActivity manager = openDocuments();
		clickShown(manager, R.id.title_bt_1);
		GongwenFragmentActivity review = next(manager, GongwenFragmentActivity.class);
		// The approved button switches the review screen to the tab of waiting items, whose list
		// sits inside the fragment container, hence the search under fragment_content.
		clickShown(review, R.id.approved);
		waitFor(() -> texts(review).contains(reason));
		tapRow((ListView) findAll(review.findViewById(R.id.fragment_content), R.id.xListView).get(0), reason);
		// The detail is launched for a result, so it is built from the recorded intent with start
		// rather than next.
		GongwenDetailActivity detail = start(GongwenDetailActivity.class, shadowOf(review).getNextStartedActivityForResult().intent);
		waitFor(() -> texts(detail).contains(reason));
		return detail;
	}

	private static GongwenDetailActivity openFromManager(String reason) {
		GongwenManagerActivity manager = openDocuments();
		waitFor(() -> texts(manager).contains(reason));
		tapRow((ListView) manager.findViewById(R.id.xListView), reason);
		GongwenDetailActivity detail = next(manager, GongwenDetailActivity.class);
		waitFor(() -> texts(detail).contains(reason));
		return detail;
	}

	private static EditText dialogInput(Dialog dialog) {
		// The reject dialog's text field is taken as the first EditText found in its window, and
		// hao_et is used only when none is found.
		return (EditText) findAll(dialog.getWindow().getDecorView(), View.NO_ID).stream()
				.filter(v -> v instanceof EditText).findFirst()
				.orElseGet(() -> dialog.findViewById(R.id.hao_et));
	}

	@Test
	public void approverAgreesThenPublishesTheDocumentWithItsNumber() {
		String reason = "关于申请举办职工运动会的请示";
		GongwenDetailActivity detail = openWaiting(reason);
		List<String> shown = texts(detail);
		// This snapshot is taken before the attachment loads; the buttons checked below come from
		// the same snapshot, while the attachment is awaited on fresh text.
		assertTrue(shown.toString(), shown.contains("发  起  人：张三") && shown.contains("(常工)") && shown.contains("审批中"));
		waitFor(() -> texts(detail).contains("办事指南.txt"));
		assertTrue(shown.contains("同意") && shown.contains("转发") && shown.contains("拒绝"));
		clickShown(detail, R.id.join_view);
		// Agreeing closes the detail, and waiting for that keeps the reopened document from
		// showing its old state.
		waitFor(detail::isFinishing);
		assertEquals("操作成功", toast());

		GongwenDetailActivity approved = openFromManager(reason);
		assertEquals("已通过", text(approved, R.id.statu_tv));
		assertEquals("发布", text(approved, R.id.join_view_tv));
		assertFalse(approved.findViewById(R.id.not_join_view).isShown());
		clickShown(approved, R.id.join_view);
		Dialog publish = ShadowDialog.getLatestDialog();
		// The publish dialog puts the document's type label in front of the number field.
		assertEquals("常工 第(", ((android.widget.TextView) publish.findViewById(R.id.di_tv)).getText().toString());
		clickShown(publish.getWindow().getDecorView(), R.id.btn_confirm);
		// An empty number is refused with a toast, and the dialog is opened again from the same
		// button before a number is entered.
		assertEquals("值不能为空", toast());
		clickShown(approved, R.id.join_view);
		publish = ShadowDialog.getLatestDialog();
		((EditText) publish.findViewById(R.id.hao_et)).setText("8");
		clickShown(publish.getWindow().getDecorView(), R.id.btn_confirm);
		waitFor(approved::isFinishing);

		GongwenManagerActivity manager = openDocuments();
		// The entered number then shows in the document's header text in the manager list, e.g. 8
		// appears as 第 8 号.
		waitFor(() -> texts(manager).contains("(常工) 第 8 号  张三"));
		assertTrue(texts(childShowing((ListView) manager.findViewById(R.id.xListView), reason)).contains("已发送"));
	}

	@Test
	public void rejectionNeedsAReasonAndShowsInTheFlow() {
		String reason = "关于调整职工疗休养安排的请示";
		GongwenDetailActivity detail = openWaiting(reason);
		clickShown(detail, R.id.not_join_view);
		// Confirming with no reason is refused with a toast.
		clickShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_confirm);
		assertEquals("拒绝原因不能为空", toast());
		clickShown(detail, R.id.not_join_view);
		Dialog ask = ShadowDialog.getLatestDialog();
		dialogInput(ask).setText("预算不足");
		clickShown(ask.getWindow().getDecorView(), R.id.btn_confirm);
		waitFor(detail::isFinishing);

		GongwenDetailActivity rejected = openFromManager(reason);
		assertEquals("被驳回", text(rejected, R.id.statu_tv));
		// A rejected document has no action bar, and its flow records the rejection together with
		// the typed reason.
		assertFalse(rejected.findViewById(R.id.bottom_layout).isShown());
		waitFor(() -> texts(rejected).contains("不同意 预算不足"));
	}

	@Test
	public void ownDocumentsAreSearchedByTitle() {
		GongwenManagerActivity manager = openDocuments();
		clickShown(manager, R.id.title_bt_2);
		GongwenListActivity mine = next(manager, GongwenListActivity.class);
		waitFor(() -> texts(mine).contains("关于表彰先进工会组织的决定"));
		clickShown(mine, R.id.search_tv);
		EditText query = mine.findViewById(R.id.query);
		query.setText("疗休养");
		query.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// A title search with no match shows the empty view's layout2 instead of rows, and a
		// matching term brings the document back.
		waitFor(() -> mine.findViewById(R.id.emptyView).findViewById(R.id.layout2).isShown());
		query.setText("表彰");
		query.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> texts(mine).contains("关于表彰先进工会组织的决定"));
	}
}
