/*
 * Tests the notice, community-register and survey lists, a notice's detail page with its picture
 * and attachment, read marks, meeting receipts with their participant form, and the module menus,
 * all against the test server. Lists are read through items and titles, which keep only
 * CurrencyItem rows so header and footer rows never shift a title's index; open adds
 * getHeaderViewsCount back to turn that index into a click position. Screens started for a result
 * are started by hand from the recorded intent, and addParticipant passes the form's result code
 * and intent back to the receipt. The order is click, start, fill, submit, then deliver the
 * result. Some tests check their effect by reading it back from the server with get.
 */
package com.caldanor.czzgh3.activity.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.photoalbum.Photo;
import com.caldanor.czzgh3.activity.todo.ToDoManagerActivity;
import com.caldanor.czzgh3.bean.CurrencyItem;
import com.caldanor.czzgh3.bean.ToDoBean;
import com.caldanor.czzgh3.config.Constants;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** Notices, their detail, read marks and meeting receipts, and the module menus. */
public class CurrencyJobsTest1 extends AppTest {
	/**
	 * These are the two seed notice titles the tests look for. MEETING carries the receipt form,
	 * and CHECKUP is used for the search, the read mark and the row format.
	 */
	private static final String MEETING = "关于召开工会工作会议的通知", CHECKUP = "关于开展职工健康体检的通知";

	private static Activity host() {
		return loginAs("zhangsan", "Test1234");
	}

	/** The rows of an article list (its header and footer carry no item). */
	private static List<CurrencyItem> items(ListView list) {
		List<CurrencyItem> out = new ArrayList<>();
		// Adapter positions include header and footer rows whose items are not CurrencyItem, and
		// the instanceof check drops them. An empty adapter gives an empty list.
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof CurrencyItem) out.add((CurrencyItem) a.getItem(i));
		return out;
	}

	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		for (CurrencyItem item : items(list)) out.add(item.getTitle());
		return out;
	}

	/** The notice list as it first loads. */
	private static ListView notices(Activity host) {
		CurrencyListActivity list = tile(host, "通知公告", CurrencyListActivity.class);
		ListView rows = list.findViewById(R.id.xListView);
		// The list loads asynchronously, so waiting for MEETING confirms that the first page has
		// arrived.
		waitFor(() -> titles(rows).contains(MEETING));
		return rows;
	}

	private static CurrencyItem item(ListView rows, String title) {
		// indexOf gives -1 for a missing title, which makes get throw, so callers must pass a
		// title that is already listed.
		return items(rows).get(titles(rows).indexOf(title));
	}

	/** Taps the row of that title and waits for the detail to show. */
	private static CurrencyDetailActivity open(ListView rows, String title) {
		// For example, with one header view and the title at item index 2, the click position is
		// 3.
		int at = titles(rows).indexOf(title) + rows.getHeaderViewsCount();
		rows.performItemClick(null, at, at);
		CurrencyDetailActivity detail = next((Activity) rows.getContext(), CurrencyDetailActivity.class);
		// Callers get the detail only once its content layout is visible, so its fields can be
		// read at once.
		waitFor(() -> detail.findViewById(R.id.content_view_layout).getVisibility() == View.VISIBLE);
		return detail;
	}

	/**
	 * Searches depth first, the root included, and returns the first view of the given type, or
	 * null when there is none.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	/** Chooses the option at this index in the sex picker the view opens. */
	private static void pickSex(Activity screen, int id, int option) {
		screen.findViewById(id).performClick();
		// The picker appears as a dialog and is taken as the latest one shown. The picker's value
		// is the option index.
		Dialog picker = ShadowDialog.getLatestDialog();
		View root = picker.getWindow().getDecorView();
		find(root, NumberPicker.class).setValue(option);
		withText(root, "确定").performClick();
	}

	/** Fills the participant form: expected attendee, job, sex; stand-in, job, sex, phone; leave reason. */
	private static void fill(AddFeedbackDetailsActivity form, String... v) {
		// v must hold eight values in the order of the comment above. v[2] and v[5] are chosen in
		// the picker, and the others are typed into the fields with these ids.
		type(form, R.id.use_card, v[0]);
		type(form, R.id.driver_name, v[1]);
		// "男" maps to option 0, and any other value maps to option 1.
		pickSex(form, R.id.driver_tel, "男".equals(v[2]) ? 0 : 1);
		type(form, R.id.pay_type, v[3]);
		type(form, R.id.money, v[4]);
		pickSex(form, R.id.start_date, "男".equals(v[5]) ? 0 : 1);
		type(form, R.id.end_date, v[6]);
		type(form, R.id.other_pay_type, v[7]);
	}

	/** Adds one participant through the form screen the receipt opens, handing its result back. */
	private static void addParticipant(AddFeedbackActivity receipt, String... v) {
		receipt.findViewById(R.id.ssss).performClick();
		// The form was started for a result; its intent is taken here so the form can be started
		// from it by hand.
		ShadowActivity.IntentForResult request = shadowOf(receipt).getNextStartedActivityForResult();
		AddFeedbackDetailsActivity form = start(AddFeedbackDetailsActivity.class, request.intent);
		assertEquals("添加与会人员", text(form, R.id.middle_txt));
		fill(form, v);
		form.findViewById(R.id.submit).performClick();
		// A complete form finishes itself on submit, and this is asserted before its result is
		// handed back.
		assertTrue(form.isFinishing());
		// The receipt only learns of the new participant once this result is delivered.
		shadowOf(receipt).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
	}

	private static String get(String url) throws Exception {
		try (InputStream in = withToken(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes next() return the whole response as one string.
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void noticeListShowsNoticesAndSearchesByTitle() {
		CurrencyListActivity list = tile(host(), "通知公告", CurrencyListActivity.class);
		assertEquals("通知公告", text(list, R.id.middle_name));
		ListView rows = list.findViewById(R.id.xListView);
		waitFor(() -> titles(rows).containsAll(Arrays.asList(MEETING, CHECKUP)));
		// The row is built from the adapter at the item index plus the header count, so its
		// summary and date can be read.
		View row = rows.getAdapter().getView(titles(rows).indexOf(CHECKUP) + rows.getHeaderViewsCount(), null, rows);
		// The summary begins with the title followed by a full stop.
		assertTrue(((TextView) row.findViewById(R.id.txt2)).getText().toString().startsWith(CHECKUP + "。"));
		// The date shows as four digits, two digits and two digits, separated by dashes.
		assertTrue(((TextView) row.findViewById(R.id.time_tv)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));

		EditText query = list.findViewById(R.id.query);
		query.setText("体检");
		// The clear button appears as soon as the query has text.
		assertEquals(View.VISIBLE, list.findViewById(R.id.search_clear).getVisibility());
		// The send action starts the search, which narrows the list to the one checkup notice.
		query.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> titles(rows).equals(Arrays.asList(CHECKUP)));

		query.setText("没有这样的通知");
		query.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// A query that matches nothing empties the list rather than keeping the old rows.
		waitFor(() -> titles(rows).isEmpty());

		list.findViewById(R.id.search_clear).performClick();
		// Clearing empties the query and brings back the full list.
		assertEquals("", query.getText().toString());
		waitFor(() -> titles(rows).containsAll(Arrays.asList(MEETING, CHECKUP)));
	}

	/** A pull the server refused does not block the next one: it brings the notices searched for. */
	@Test
	public void noticeListRefreshesAgainAfterAFailedRefresh() {
		CurrencyListActivity list = tile(host(), "通知公告", CurrencyListActivity.class);
		ListView rows = list.findViewById(R.id.xListView);
		waitFor(() -> titles(rows).containsAll(Arrays.asList(MEETING, CHECKUP)));

		// The query is typed before the failing pull. After the failure the unfiltered rows are
		// still shown, and the next refresh then applies the query.
		type(list, R.id.query, "体检");
		pullFailsThenLogsInAgain(list, list::onRefresh, "zhangsan", "Test1234");
		assertTrue(titles(rows).contains(MEETING));
		list.onRefresh();
		waitForAnswers();
		assertEquals(Arrays.asList(CHECKUP), titles(rows));
	}

	@Test
	public void noticeDetailShowsItsTextPictureAndDownloadedAttachment() throws Exception {
		// The app makes its download folder once a process, on external storage that Robolectric
		// renews for every test; a phone keeps it.
		new File(Constants.ICON_THUMB_DIR, "fujian").mkdirs();
		ListView rows = notices(loginAs("zhangsan", "Test1234"));
		CurrencyDetailActivity detail = open(rows, MEETING);
		assertEquals(MEETING, text(detail, R.id.title));
		assertEquals(MEETING, text(detail, R.id.title_content));
		assertEquals("市总工会", text(detail, R.id.creater_tv));
		assertTrue(html(detail.findViewById(R.id.web_content)).contains("<b>" + MEETING + "</b>"));

		List<View> pictures = findAll(detail.findViewById(R.id.goodspic_container), R.id.goods_pic);
		// Only picture slots that are shown count; hidden slots in the container are dropped.
		pictures.removeIf(v -> !v.isShown());
		assertEquals(1, pictures.size());
		pictures.get(0).performClick();
		// Clicking the picture starts a viewer whose "data" extra holds Photo entries; the first
		// one must point to the notice's image on the server.
		ArrayList<Photo> photos = shadowOf(detail).getNextStartedActivity().getParcelableArrayListExtra("data");
		assertEquals(ServerUrl.IMAG_URL + "/img/news.png", photos.get(0).imagePath);

		ListView files = detail.findViewById(R.id.list_view_fujian);
		assertEquals(1, files.getAdapter().getCount());
		View file = files.getAdapter().getView(0, null, files);
		assertEquals("办事指南.txt", ((TextView) file.findViewById(R.id.file_name)).getText().toString());
		// A viewer for text files, so that opening the downloaded attachment starts it.
		ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
		// The component alone is not enough; the filter on the file scheme and any type is what
		// lets the attachment's view intent resolve.
		shadowOf(detail.getPackageManager()).addActivityIfNotPresent(viewer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("file");
		filter.addDataType("*/*");
		shadowOf(detail.getPackageManager()).addIntentFilterForActivity(viewer, filter);
		// The click is repeated inside the wait until one of the clicks starts an activity.
		waitFor(() -> {
			file.findViewById(R.id.open_btn).performClick();
			return shadowOf(detail).peekNextStartedActivity() != null;
		});
		// The started intent's data is the saved file's path, and its text must equal the local
		// guide.txt byte for byte.
		File saved = new File(shadowOf(detail).getNextStartedActivity().getData().getPath());
		assertEquals(new String(Files.readAllBytes(new File("stubs/server/web/doc/guide.txt").toPath()), StandardCharsets.UTF_8),
				new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void noticeIsMarkedReadWithARemark() {
		Activity home = loginAs("wangwu", "Test1234");
		ListView rows = notices(home);
		// is_read is "0" before the notice is opened and must read "1" after marking.
		assertEquals("0", item(rows, CHECKUP).getIs_read());
		CurrencyDetailActivity detail = open(rows, CHECKUP);
		View read = detail.findViewById(R.id.read_btn);
		assertEquals(View.VISIBLE, read.getVisibility());
		read.performClick();
		Dialog remark = ShadowDialog.getLatestDialog();
		((EditText) remark.findViewById(R.id.message)).setText("已阅，按时参加");
		remark.findViewById(R.id.common_dialog_positive).performClick();
		waitFor(detail::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// The detail finishes with result code 200 for the list that opened it.
		assertEquals(200, shadowOf(detail).getResultCode());

		// The list is opened again from the same home, so the new read mark can only come from the
		// server.
		ListView again = notices(home);
		assertEquals("1", item(again, CHECKUP).getIs_read());
		// Once the notice is read, its detail hides the read button.
		assertEquals(View.GONE, open(again, CHECKUP).findViewById(R.id.read_btn).getVisibility());
	}

	@Test
	public void meetingReceiptListsItsParticipantsAndIsSubmitted() throws Exception {
		Activity home = loginAs("lisi", "Test1234");
		ListView rows = notices(home);
		// The notice id is kept to query the stored receipt at the end of the test.
		String id = item(rows, MEETING).getInt_id();
		CurrencyDetailActivity detail = open(rows, MEETING);
		TextView feedback = detail.findViewById(R.id.cancle);
		assertEquals("填写反馈", feedback.getText().toString());
		feedback.performClick();
		AddFeedbackActivity receipt = start(AddFeedbackActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent);

		addParticipant(receipt, "李四", "主席", "女", "周敏", "副主席", "女", "13900000011", "出差在外");
		ViewGroup participants = receipt.findViewById(R.id.car_deatil);
		// The receipt adds one child view for each participant.
		assertEquals(1, participants.getChildCount());
		View row = participants.getChildAt(0);
		assertEquals("李四", ((TextView) row.findViewById(R.id.unit)).getText().toString());
		assertEquals("周敏", ((TextView) row.findViewById(R.id.pay_type)).getText().toString());
		assertEquals("女", ((TextView) row.findViewById(R.id.start_date)).getText().toString());
		receipt.findViewById(R.id.submit).performClick();
		waitFor(receipt::isFinishing);
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
		next(receipt, CurrencyListActivity.class);
		// The test waits until the latest dialog has closed before reading from the server.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		String uid = new SharedPreferencesManager(home).readUserId();
		String stored = get(ServerUrl.URL_GET_MY_RECEIPT_BY_BULLETIN_ID + "?user_int_id=" + uid + "&bulletin_int_id=" + id);
		assertTrue(stored, stored.contains("周敏") && stored.contains("13900000011") && stored.contains("出差在外"));
		// After submitting, the feedback button's label changes from filling in to viewing the
		// receipt.
		assertEquals("我的反馈", ((TextView) open(notices(home), MEETING).findViewById(R.id.cancle)).getText().toString());
	}

	@Test
	public void receiptNeedsAParticipantAndKeepsTheLastOne() {
		// The receipt is started directly with id "1", so no notice has to be opened first.
		AddFeedbackActivity receipt = start(AddFeedbackActivity.class, new Intent().putExtra("id", "1"));
		receipt.findViewById(R.id.submit).performClick();
		// Submitting with no participants shows a toast and keeps the screen open.
		assertEquals("无与会人员信息，请添加后提交", ShadowToast.getTextOfLatestToast());
		assertFalse(receipt.isFinishing());

		addParticipant(receipt, "甲", "委员", "男", "乙", "干事", "男", "13900000012", "病假");
		addParticipant(receipt, "丙", "委员", "女", "丁", "干事", "女", "13900000013", "事假");
		ViewGroup participants = receipt.findViewById(R.id.car_deatil);
		// Deleting the first of two rows leaves only the second, whose attendee is 丙.
		participants.getChildAt(0).findViewById(R.id.img_status).performClick();
		assertEquals(1, participants.getChildCount());
		View left = participants.getChildAt(0);
		assertEquals("丙", ((TextView) left.findViewById(R.id.unit)).getText().toString());
		// The last participant cannot be removed: a toast is shown and the row stays.
		left.findViewById(R.id.img_status).performClick();
		assertEquals("与会人员不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(1, participants.getChildCount());
	}

	@Test
	public void participantFormNamesTheFirstEmptyField() {
		AddFeedbackDetailsActivity form = start(AddFeedbackDetailsActivity.class, new Intent());
		// Only the phone (v[6]) is empty, and the toast names that field.
		fill(form, "甲", "委员", "男", "乙", "干事", "女", "", "病假");
		form.findViewById(R.id.submit).performClick();
		assertEquals("代会人员手机不能为空", ShadowToast.getTextOfLatestToast());
		// Emptying the first field as well changes the toast to name that field, so the first
		// empty field in form order is the one reported.
		type(form, R.id.use_card, "");
		form.findViewById(R.id.submit).performClick();
		assertEquals("应会人员不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void communityRegisterEntriesOpenWithoutReadOrFeedback() {
		CurrencyListActivity list = tile(host(), "社团登记", CurrencyListActivity.class);
		ListView rows = list.findViewById(R.id.xListView);
		waitFor(() -> titles(rows).contains("职工社团登记指南"));
		CurrencyDetailActivity detail = open(rows, "职工社团登记指南");
		assertTrue(html(detail.findViewById(R.id.web_content)).contains("职工社团登记指南"));
		assertEquals(View.GONE, detail.findViewById(R.id.read_btn).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.cancle).getVisibility());
	}

	@Test
	public void menusOpenTheDescriptionOfTheirOwnModule() {
		// Each row gives the tile title, the menu screen, the entry to click and the expected
		// description title. Only 开户调查 uses item_layout1, and 工会贷款 expects a title that differs
		// from its tile.
		Object[][] menus = {{"工会贷款", GHDKctivity.class, R.id.item_layout2, "开户贷款"}, {"工会建会", GHJHctivity.class, R.id.item_layout2, "工会建会"},
				{"困难救助", KNJZctivity.class, R.id.item_layout2, "困难救助"}, {"困难年审", KNNSActivity.class, R.id.item_layout2, "困难年审"},
				{"专项保障", ZXBZctivity.class, R.id.item_layout2, "专项保障"}, {"我要培训", WYPXActivity.class, R.id.item_layout2, "我要培训"},
				{"我要入会", WYRHActivity.class, R.id.item_layout2, "我要入会"}, {"我要换届", WYHJActivity.class, R.id.item_layout2, "我要换届"},
				{"我要建家", WYJJActivity.class, R.id.item_layout2, "我要建家"}, {"开户调查", KHDCActivity.class, R.id.item_layout1, "开户调查"}};
		Activity home = host();
		for (Object[] m : menus) {
			@SuppressWarnings("unchecked")
			Activity menu = tile(home, (String) m[0], (Class<? extends Activity>) m[1]);
			assertEquals(m[0], text(menu, R.id.middle_txt));
			menu.findViewById((Integer) m[2]).performClick();
			// The started screen may come late, so the test waits for it before taking it with
			// next.
			waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
			DescriptionActivity page = next(menu, DescriptionActivity.class);
			assertEquals(m[3], text(page, R.id.title_content));
			// The menu title is the assertion message, so a failure names the menu.
			assertTrue(m[0] + "", html(page.findViewById(R.id.content_webview)).contains("<b>" + m[0] + "办理说明</b>"));
		}
	}

	@Test
	public void menusListOnlyTheToDosOfTheirOwnModule() {
		Activity home = loginAs("zhangsan", "Test1234");
		Object[][] menus = {{"工会贷款", GHDKctivity.class, "1022"}, {"工会建会", GHJHctivity.class, "1004"}, {"困难救助", KNJZctivity.class, "1018"},
				{"困难年审", KNNSActivity.class, "1020"}, {"专项保障", ZXBZctivity.class, "1024"}, {"我要入会", WYRHActivity.class, "1006"},
				{"我要换届", WYHJActivity.class, "1008"}, {"我要建家", WYJJActivity.class, "1010"}};
		List<String> shown = new ArrayList<>();
		for (Object[] m : menus) {
			@SuppressWarnings("unchecked")
			Activity menu = tile(home, (String) m[0], (Class<? extends Activity>) m[1]);
			menu.findViewById(R.id.item_layout1).performClick();
			ToDoManagerActivity todos = next(menu, ToDoManagerActivity.class);
			assertEquals(m[0], text(todos, R.id.middle_name));
			// The list stamps its refresh time when the answer has come.
			waitFor(() -> text(todos, R.id.xlistview_header_time).length() > 0);
			ListAdapter a = ((ListView) todos.findViewById(R.id.xListView)).getAdapter();
			for (int i = 0; i < a.getCount(); i++)
				if (a.getItem(i) instanceof ToDoBean) {
					ToDoBean todo = (ToDoBean) a.getItem(i);
					assertEquals(m[0] + ": " + todo.getTodo_content(), m[2], todo.getTodo_type());
					shown.add(todo.getTodo_content());
				}
		}
		// These two to-dos must have been seen across the menus, so the per-menu type check cannot
		// pass just because every list is empty.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("您的贷款申请已受理", "困难救助申请已受理")));
	}

	@Test
	public void surveyMenuListsTheGrassrootsSurveyNotices() {
		KHDCActivity menu = tile(host(), "开户调查", KHDCActivity.class);
		menu.findViewById(R.id.item_layout2).performClick();
		CurrencyListActivity list = next(menu, CurrencyListActivity.class);
		// The survey entry reuses the notice list screen under its own title.
		assertEquals("基层建会调查", text(list, R.id.middle_name));
		ListView rows = list.findViewById(R.id.xListView);
		waitFor(() -> titles(rows).containsAll(Arrays.asList("基层建会调查通知", "建会开户须知")));
		// The survey list is filtered separately, so the meeting notice must not appear in it.
		assertFalse(titles(rows).contains(MEETING));
	}
}
