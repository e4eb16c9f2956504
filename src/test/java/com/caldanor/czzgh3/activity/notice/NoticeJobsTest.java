package com.caldanor.czzgh3.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.OfficeTestBase;
import com.caldanor.czzgh3.activity.photoalbum.ImagePreviewActivity;
import com.caldanor.czzgh3.activity.photoalbum.Photo;
import com.caldanor.czzgh3.bean.DeptOrMemberBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class NoticeJobsTest extends OfficeTestBase {

	private static NoticeManagerActivity openNotices(String account, String password) {
		NoticeManagerActivity manager = openTile(account, password, "公告", NoticeManagerActivity.class);
		waitFor(() -> texts(manager).contains("关于端午节放假安排的通知"));
		return manager;
	}

	/** Creates a notice through the manager's 新建 screen; recipients null sends it to everyone. */
	private static NewNoticeActivity fillNotice(NoticeManagerActivity manager, String title) {
		clickShown(manager, R.id.right_txt);
		NewNoticeActivity form = next(manager, NewNoticeActivity.class);
		type(form, R.id.notice_title, title);
		type(form, R.id.notice_content, "请各部门负责人准时参加。");
		return form;
	}

	private static void send(NewNoticeActivity form) {
		clickShown(form, R.id.submit_action);
		waitFor(form::isFinishing);
		assertEquals("通知已提交，等待审核", toast());
	}

	/** The review screen (审批管理), on the tab of pending notices. */
	private static NoticeFragmentActivity openReview(NoticeManagerActivity manager) {
		clickShown(manager, R.id.title_bt_1);
		return next(manager, NoticeFragmentActivity.class);
	}

	private static NoticeDetailActivity openFromFragment(NoticeFragmentActivity review, String title) {
		waitFor(() -> texts(review).contains(title));
		ListView list = (ListView) findAll(review.findViewById(R.id.fragment_content), R.id.xListView).get(0);
		tapRow(list, title);
		Intent intent = shadowOf(review).getNextStartedActivityForResult().intent;
		NoticeDetailActivity detail = start(NoticeDetailActivity.class, intent);
		waitFor(() -> texts(detail).contains(title));
		return detail;
	}

	@Test
	public void memberNoticeIsPublishedOnceApproved() {
		String title = unique("季度工作会议通知");
		NoticeManagerActivity mine = openNotices("zhangsan", "Test1234");
		assertFalse(mine.findViewById(R.id.title_bt_1).isShown());
		NewNoticeActivity form = fillNotice(mine, title);
		type(form, R.id.notice_title, "");
		clickShown(form, R.id.submit_action);
		assertEquals("请输入主题", toast());
		type(form, R.id.notice_title, title);
		send(form);

		NoticeManagerActivity manager = openNotices("admin", "Admin123");
		assertFalse(texts(manager).contains(title));
		NoticeFragmentActivity review = openReview(manager);
		NoticeDetailActivity detail = openFromFragment(review, title);
		assertTrue(texts(detail).contains("请各部门负责人准时参加。"));
		assertTrue(texts(detail).contains("张三"));
		clickShown(detail, R.id.join_view);
		waitFor(detail::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		NoticeManagerActivity published = openNotices("zhangsan", "Test1234");
		waitFor(() -> texts(published).contains(title));
	}

	@Test
	public void refusalNeedsAReasonAndMovesTheNoticeToTheReviewedTab() {
		String title = unique("年会筹备通知");
		send(fillNotice(openNotices("zhangsan", "Test1234"), title));
		NoticeFragmentActivity review = openReview(openNotices("admin", "Admin123"));
		NoticeDetailActivity detail = openFromFragment(review, title);
		clickShown(detail, R.id.not_join_view);
		Dialog ask = ShadowDialog.getLatestDialog();
		click(ask.getWindow().getDecorView(), R.id.btn_confirm);
		assertEquals("拒绝原因不能为空", toast());
		assertFalse(detail.isFinishing());
		clickShown(detail, R.id.not_join_view);
		ask = ShadowDialog.getLatestDialog();
		((EditText) findAll(ask.getWindow().getDecorView(), View.NO_ID).stream()
				.filter(v -> v instanceof EditText).findFirst().get()).setText("时间冲突");
		click(ask.getWindow().getDecorView(), R.id.btn_confirm);
		waitFor(detail::isFinishing);

		clickShown(review, R.id.approved);
		waitFor(() -> texts(review).contains(title));
		View row = childShowing((ListView) findAll(review.findViewById(R.id.fragment_content), R.id.xListView).get(0), title);
		assertTrue(texts(row).contains("审批未通过"));
	}
}
