/*
 * Drives the notice (公告) workflow through real activities under Robolectric: a member drafts a
 * notice, an admin approves or refuses it on the review screen, the author finds and deletes it in
 * 我的发布, and a member without rights reads a published one. The static helpers chain in order:
 * openNotices logs in and waits for the first list answer, fillNotice opens the 新建 form on that
 * manager, and send submits it. From a manager, openReview leads on with openFromFragment, and
 * openMine leads on with search. Each login opens a fresh manager, so each account's view reflects
 * what the server holds at that moment.
 */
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

	/**
	 * Returns only after the seeded notice 关于端午节放假安排的通知 shows, so the first list answer has
	 * arrived; every account used here must see that notice for the wait to succeed.
	 */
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

	/**
	 * Waiting for the form to finish before reading the toast makes the checked text the submit
	 * answer rather than an earlier validation toast; the notice is then pending review, not
	 * published.
	 */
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
		// The detail is started for a result, so the test takes that recorded request and starts
		// NoticeDetailActivity itself from its intent.
		Intent intent = shadowOf(review).getNextStartedActivityForResult().intent;
		NoticeDetailActivity detail = start(NoticeDetailActivity.class, intent);
		waitFor(() -> texts(detail).contains(title));
		return detail;
	}

	/** Opens 我的发布, once its first answer has come. */
	private static NoticeListActivity openMine(NoticeManagerActivity manager) {
		clickShown(manager, R.id.title_bt_2);
		NoticeListActivity mine = next(manager, NoticeListActivity.class);
		ListView list = mine.findViewById(R.id.xListView);
		// Ready when a data row exists besides header and footer, or when the empty view's layout2
		// shows. With one header and one footer an empty list counts 2, so a first notice makes it
		// 3.
		waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
				|| mine.findViewById(R.id.emptyView).findViewById(R.id.layout2).isShown());
		return mine;
	}

	/** Opens 我的发布 and searches its notices for the title. */
	private static NoticeListActivity search(NoticeManagerActivity manager, String title) {
		NoticeListActivity mine = openMine(manager);
		clickShown(mine, R.id.search_tv);
		EditText query = mine.findViewById(R.id.query);
		query.setText(title);
		query.onEditorAction(EditorInfo.IME_ACTION_SEND);
		return mine;
	}

	/**
	 * zhangsan has no review button, and an empty subject is refused with 请输入主题 before the same
	 * form is sent. The admin's published list lacks the pending notice; join_view approves it and
	 * ends the detail with RESULT_OK, and zhangsan's fresh list then shows it.
	 */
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
		// Meaningful because openNotices already waited for the first answer.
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

	/**
	 * Confirming the not_join_view dialog without a reason gives 拒绝原因不能为空 and keeps the detail
	 * open; with a reason it finishes. The notice then shows on the reviewed tab as 审批未通过, and
	 * zhangsan's 我的发布 filter type_3 lists it with no row still 审批中.
	 */
	@Test
	public void refusalNeedsAReasonAndMovesTheNoticeToTheReviewedTab() {
		String title = unique("年会筹备通知");
		send(fillNotice(openNotices("zhangsan", "Test1234"), title));
		NoticeFragmentActivity review = openReview(openNotices("admin", "Admin123"));
		NoticeDetailActivity detail = openFromFragment(review, title);
		clickShown(detail, R.id.not_join_view);
		Dialog ask = ShadowDialog.getLatestDialog();
		clickShown(ask.getWindow().getDecorView(), R.id.btn_confirm);
		assertEquals("拒绝原因不能为空", toast());
		assertFalse(detail.isFinishing());
		clickShown(detail, R.id.not_join_view);
		ask = ShadowDialog.getLatestDialog();
		((EditText) findAll(ask.getWindow().getDecorView(), View.NO_ID).stream()
				.filter(v -> v instanceof EditText).findFirst().get()).setText("时间冲突");
		clickShown(ask.getWindow().getDecorView(), R.id.btn_confirm);
		waitFor(detail::isFinishing);

		// The tab with the id approved holds reviewed notices, refused ones included, as the row
		// status below shows.
		clickShown(review, R.id.approved);
		waitFor(() -> texts(review).contains(title));
		// childShowing picks the visible row with this title, so the status is read from that row
		// and not from other rows on screen.
		View row = childShowing((ListView) findAll(review.findViewById(R.id.fragment_content), R.id.xListView).get(0), title);
		assertTrue(texts(row).contains("审批未通过"));

		// The author finds it among his refused notices.
		NoticeManagerActivity manager = openNotices("zhangsan", "Test1234");
		NoticeListActivity mine = openMine(manager);
		clickShown(mine, R.id.shaixuan_tv);
		clickShown(mine, R.id.type_3);
		clickShown(mine, R.id.ok_btn);
		waitFor(() -> texts(mine).contains(title));
		assertFalse(texts(mine).contains("审批中"));
	}

	/**
	 * Turning is_whole off makes recipients required (请选择要发送的人员). The people picker, file chooser
	 * and gallery are not run: their recorded intents are answered directly. The sent notice is
	 * 审批中 in a 我的发布 search, and its detail shows the file and one picture. share_btn lists 李四 but
	 * not 王五, and delete_tv removes the notice, so a new search is empty.
	 */
	@Test
	public void creatorSendsToChosenPeopleWithFilesThenSeesRecipientsAndDeletesIt() throws Exception {
		String title = unique("小组学习材料");
		NoticeManagerActivity manager = openNotices("zhangsan", "Test1234");
		NewNoticeActivity form = fillNotice(manager, title);
		clickShown(form, R.id.is_whole);
		clickShown(form, R.id.submit_action);
		assertEquals("请选择要发送的人员", toast());

		clickShown(form, R.id.accept_member_ids);
		Intent pickPeople = shadowOf(form).getNextStartedActivity();
		ArrayList<DeptOrMemberBean> people = new ArrayList<>();
		DeptOrMemberBean lisi = new DeptOrMemberBean();
		lisi.setId("3");
		lisi.setName("李四");
		people.add(lisi);
		// The picker's answer is an ArrayList of DeptOrMemberBean under the extra memberBeanList;
		// the form shows the chosen names in accept_member_ids.
		shadowOf(form).receiveResult(pickPeople, Activity.RESULT_OK, new Intent().putExtra("memberBeanList", people));
		assertEquals("李四", text(form, R.id.accept_member_ids));

		clickShown(form, R.id.fujian_add_tv);
		Intent chooser = shadowOf(form).getNextStartedActivity();
		File doc = new File(form.getCacheDir(), "学习提纲.txt");
		try (FileOutputStream out = new FileOutputStream(doc)) {
			out.write("第一章 工会法".getBytes("UTF-8"));
		}
		shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(doc)));
		assertTrue(texts(form).contains("学习提纲.txt"));
		clickShown(form, R.id.addpic);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, galleryPick(form, "notice.png"));
		waitFor(() -> form.findViewById(R.id.goodspic_container).isShown());
		send(form);

		NoticeListActivity mine = search(manager, title);
		waitFor(() -> texts(mine).contains(title));
		assertTrue(texts(childShowing((ListView) mine.findViewById(R.id.xListView), title)).contains("审批中"));
		tapRow((ListView) mine.findViewById(R.id.xListView), title);
		NoticeDetailActivity detail = next(mine, NoticeDetailActivity.class);
		waitFor(() -> texts(detail).contains("学习提纲.txt"));
		// Counts only shown goods_pic views, so hidden slots in the container are left out; one
		// picture was added.
		assertEquals(1, findAll(detail.findViewById(R.id.goodspic_container), R.id.goods_pic).stream().filter(View::isShown).count());

		clickShown(detail, R.id.share_btn);
		NoticeJoinDeatilActivity recipients = next(detail, NoticeJoinDeatilActivity.class);
		waitFor(() -> texts(recipients).contains("李四"));
		assertFalse(texts(recipients).contains("王五"));

		clickShown(detail, R.id.delete_tv);
		waitFor(detail::isFinishing);
		assertEquals("删除成功", toast());
		NoticeListActivity again = search(manager, title);
		waitFor(() -> again.findViewById(R.id.emptyView).findViewById(R.id.layout2).isShown());
	}

	/**
	 * wangwu lacks the 新建 action, and on the seeded notice he also lacks the review bar and
	 * share_btn. Tapping its first picture starts ImagePreviewActivity with an ArrayList of Photo
	 * under the extra data, the first holding the server path /img/news.png.
	 */
	@Test
	public void publishedNoticeShowsItsBodyAttachmentAndPictures() {
		NoticeManagerActivity manager = openNotices("wangwu", "Test1234");
		assertFalse(manager.findViewById(R.id.right_txt).isShown());
		tapRow((ListView) manager.findViewById(R.id.xListView), "关于端午节放假安排的通知");
		NoticeDetailActivity detail = next(manager, NoticeDetailActivity.class);
		waitFor(() -> texts(detail).contains("办事指南.txt"));
		// The phrase is part of a longer body, hence anyMatch with contains; a failure prints
		// every text on the screen.
		assertTrue(texts(detail).toString(), texts(detail).stream().anyMatch(t -> t.contains("切实维护职工合法权益")));
		assertFalse(detail.findViewById(R.id.bottom_layout).isShown());
		assertFalse(detail.findViewById(R.id.share_btn).isShown());
		View picture = findAll(detail.findViewById(R.id.goodspic_container), R.id.goods_pic).get(0);
		picture.performClick();
		Intent preview = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("/img/news.png", ((ArrayList<Photo>) preview.getExtras().get("data")).get(0).imagePath);
	}
}
