/*
 * Drives the Her Family home screen and the screens its tiles open. Each test logs in through the
 * shared helpers, then checks either the intent a tap starts or the screen that next() starts from
 * that intent. Most tests begin with openHome, which waits for the news rows so later assertions
 * do not race the server's answer. Reading screens are checked through page(), which waits for the
 * HTML handed to a web view with a base URL. The two process-chart tests build touch events by
 * hand and read the image matrix to see how the picture moved or scaled.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.activity.MainActivity_new;
import com.caldanor.czzgh3.activity.chat.ChatActivity;
import com.caldanor.czzgh3.activity.currency.CurrencyListActivity;
import com.caldanor.czzgh3.activity.HerFamily.unionFoundation.UnionFoundationActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.widget.CustomPopup;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The Her Family home, its tiles and the reading screens behind them. */
public class HerFamilyJobsTest extends HerFamilyTestBase {

	/**
	 * The home is opened through its static entry point with three empty strings, and next() picks
	 * up the started intent. The news arrives from a worker thread, so the wait for a non-empty
	 * adapter keeps row counts and clicks in the tests from seeing an empty list.
	 */
	private static HerFamilyActivity openHome(String account, String password) {
		MainActivity_new home = loginAs(account, password);
		HerFamilyActivity.skipHerFamilyActivity(home, "", "", "");
		HerFamilyActivity family = next(home, HerFamilyActivity.class);
		ListView news = family.findViewById(R.id.qingdan_listview);
		waitFor(() -> news.getAdapter().getCount() > 0);
		return family;
	}

	/** The HTML a screen's web view shows once its page has come. */
	private static String page(Activity a, int webViewId) {
		// Unlike the base class's page(BasTextActivity), which always reads R.id.webView, this
		// overload takes the view id, because these reading screens put their web view under
		// R.id.zg_listview.
		WebView web = a.findViewById(webViewId);
		// waitFor fails the test after its 15-second limit if no HTML is ever loaded.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void homeListsTheNewsOfItsPage() {
		HerFamilyActivity family = openHome("zhangsan", "Test1234");
		ListView news = family.findViewById(R.id.qingdan_listview);
		// Exactly three news rows are expected, in this order; contains rather than equals allows
		// other texts in the same row.
		assertEquals(3, news.getAdapter().getCount());
		assertTrue(rows(news).get(0).contains("女职工权益保护1"));
		assertTrue(rows(news).get(1).contains("女职工权益保护2"));
		assertTrue(rows(news).get(2).contains("女职工劳动保护特别规定"));
	}

	@Test
	public void tappingANewsRowOpensItsTextOrItsLink() {
		HerFamilyActivity family = openHome("zhangsan", "Test1234");
		ListView news = family.findViewById(R.id.qingdan_listview);
		// Row 1 carries text, so it starts BasTextActivity with title and text extras. Row 2
		// carries a link, and its screen is read from the queue of for-result starts below.
		clickRow(news, 1);
		Intent open = shadowOf(family).getNextStartedActivity();
		assertEquals(BasTextActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("女职工权益保护2", open.getStringExtra("title"));
		assertTrue(open.getStringExtra("text").contains("女职工权益保护2相关工作"));
		clickRow(news, 2);
		ShadowActivity.IntentForResult link = shadowOf(family).getNextStartedActivityForResult();
		assertEquals(BaseHtmlActivity.class.getName(), link.intent.getComponent().getClassName());
		// The link screen must get the server's page URL and have the userAgent flag set to true.
		assertEquals(server.baseUrl() + "/czgh-web/doc/page.html", link.intent.getStringExtra("url"));
		assertTrue(link.intent.getBooleanExtra("userAgent", false));
	}

	@Test
	public void rightsButtonShowsTheNoticeUntilClosed() {
		HerFamilyActivity family = openHome("zhangsan", "Test1234");
		// popupShown looks for the notice among the decor view's direct children, so closing
		// counts as done whether the popup hides or leaves the window.
		family.findViewById(R.id.weiquan).performClick();
		assertTrue(popupShown(family));
		clickShown(family, R.id.custom_popup_close);
		assertFalse(popupShown(family));
	}

	/**
	 * Only the first CustomPopup among the decor's direct children decides the result; with none
	 * present the answer is false.
	 */
	private static boolean popupShown(Activity a) {
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) if (decor.getChildAt(i) instanceof CustomPopup) return decor.getChildAt(i).isShown();
		return false;
	}

	@Test
	public void noticeAndAssociationTilesListTheirArticles() {
		HerFamilyActivity family = openHome("zhangsan", "Test1234");
		// Each row holds the tile title, an article title expected in its list, and the list URL
		// the intent must carry. The title also picks the button: tzgg for the notice tile, stdj
		// otherwise.
		String[][] tiles = {{"通知公告", "关于开展职工健康体检的通知", ServerUrl.URL_bulletin_list},
				{"社团登记", "职工社团登记指南", ServerUrl.URL_communityRegister_getList}};
		for (String[] tile : tiles) {
			family.findViewById(tile[0].equals("通知公告") ? R.id.tzgg : R.id.stdj).performClick();
			// Peeking leaves the intent queued, so next() can still find it and start the list
			// screen.
			Intent open = shadowOf(family).peekNextStartedActivity();
			assertEquals(tile[2], open.getStringExtra("url"));
			assertEquals(tile[0], open.getStringExtra("title"));
			CurrencyListActivity list = next(family, CurrencyListActivity.class);
			ListView rows = list.findViewById(R.id.xListView);
			// A row index of zero or more means the article is listed; waitFor keeps idling the
			// main looper until the list's answer is in.
			waitFor(() -> rowWith(rows, tile[1]) >= 0);
		}
	}

	@Test
	public void readingTilesShowTheirPages() {
		HerFamilyActivity family = openHome("zhangsan", "Test1234");
		// Each row holds a button id, the reading screen it must open, and a heading that must
		// appear in bold on that screen's page.
		Object[][] tiles = {{R.id.wyrh, AdmissionActivity.class, "我要入会须知"},
				{R.id.wyjh, ConstructionMeetingActivity.class, "建会指导"},
				{R.id.wyhj, ReplacementActivity.class, "换届选举指南"},
				{R.id.wyjj, BuildFamilyActivity.class, "构建和谐女职工家庭"}};
		for (Object[] tile : tiles) {
			family.findViewById((Integer) tile[0]).performClick();
			// The cast is unchecked because the table stores classes as Object.
			@SuppressWarnings("unchecked")
			Activity reader = next(family, (Class<Activity>) tile[1]);
			assertTrue(tile[2] + " not shown", page(reader, R.id.zg_listview).contains("<b>" + tile[2] + "</b>"));
		}
	}

	@Test
	public void galleryTilesOpenTheSameScreens() {
		HerFamilyActivity family = openHome("zhangsan", "Test1234");
		// The ten tiles are split over two gallery rows. Index i runs through the first row and
		// then continues into the second at i minus the first row's child count. For example, if
		// the first row held 5 tiles, i = 7 clicks the second row's child 2, which must open
		// ClassicCaseActivity.
		ViewGroup first = family.findViewById(R.id.id_gallery_test), second = family.findViewById(R.id.id_gallery_test2);
		Class<?>[] targets = {CurrencyListActivity.class, AdmissionActivity.class, ConstructionMeetingActivity.class,
				ReplacementActivity.class, BuildFamilyActivity.class, CCAOpensAccountsActivity.class,
				LegalAidActivity.class, ClassicCaseActivity.class, LawPopularizationActivity.class, CurrencyListActivity.class};
		// The child counts must add up to the target count, so every tile is clicked and no extra
		// tile goes unchecked.
		assertEquals(targets.length, first.getChildCount() + second.getChildCount());
		for (int i = 0; i < targets.length; i++) {
			(i < first.getChildCount() ? first.getChildAt(i) : second.getChildAt(i - first.getChildCount())).performClick();
			Intent open = shadowOf(family).getNextStartedActivity();
			assertEquals(targets[i].getName(), open.getComponent().getClassName());
			// The first and last tiles both open CurrencyListActivity. Their url extras tell them
			// apart: the first gets the bulletin list and the last gets the community register
			// list.
			if (i == 0) assertEquals(ServerUrl.URL_bulletin_list, open.getStringExtra("url"));
			if (i == targets.length - 1) assertEquals(ServerUrl.URL_communityRegister_getList, open.getStringExtra("url"));
		}
	}

	@Test
	public void accountMenuOffersCouncilsToAnAdministrator() {
		// An administrator gets four menu rows, each opening a different screen in this order. A
		// member gets only two rows, as the next test checks.
		HerFamilyActivity family = openHome("admin", "Admin123");
		family.findViewById(R.id.jhkhdc).performClick();
		CCAOpensAccountsActivity menu = next(family, CCAOpensAccountsActivity.class);
		ListView rows = menu.findViewById(R.id.qingdan_listview);
		Class<?>[] targets = {CCADeatilActivity.class, NoticeActivity.class, IndependentActivity.class,
				UnionFoundationActivity.class};
		assertEquals(targets.length, rows.getAdapter().getCount());
		for (int i = 0; i < targets.length; i++) {
			clickRow(rows, i);
			// getNextStartedActivity removes the intent from the queue, so each pass sees only the
			// intent of the row just clicked.
			assertEquals(targets[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		// The messages and news buttons sit outside the list. One opens the account-opening
		// illustration page, the other the notices screen.
		menu.findViewById(R.id.messages).performClick();
		CCADeatilActivity illustration = next(menu, CCADeatilActivity.class);
		assertTrue(page(illustration, R.id.zg_listview).contains("<b>建会开户图解</b>"));
		menu.findViewById(R.id.news).performClick();
		assertEquals(NoticeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accountMenuOfAMemberHasNoCouncils() {
		HerFamilyActivity family = openHome("zhangsan", "Test1234");
		family.findViewById(R.id.jhkhdc).performClick();
		CCAOpensAccountsActivity menu = next(family, CCAOpensAccountsActivity.class);
		assertEquals(2, ((ListView) menu.findViewById(R.id.qingdan_listview)).getAdapter().getCount());
	}

	@Test
	public void councilNoticesListAndOpen() {
		loginAs("admin", "Admin123");
		// NoticeActivity is started directly after an administrator login, without going through
		// the menu.
		NoticeActivity notices = start(NoticeActivity.class, new Intent());
		ListView list = notices.findViewById(R.id.qingdan_listview);
		waitFor(() -> rowWith(list, "建会开户须知") >= 0);
		// The list cuts long titles and adds an ellipsis, so the row must match the shortened form
		// exactly.
		assertTrue("long titles are cut", rowWith(list, "关于开展基层工会建...") >= 0);
		clickRow(list, rowWith(list, "建会开户须知"));
		NoticeTextActivity text = next(notices, NoticeTextActivity.class);
		assertTrue(page(text, R.id.zg_listview).contains("<b>建会开户须知</b>"));
	}

	@Test
	public void legalAidShowsItsPageAndLeadsOn() {
		HerFamilyActivity family = openHome("zhangsan", "Test1234");
		family.findViewById(R.id.flyz).performClick();
		LegalAidActivity aid = next(family, LegalAidActivity.class);
		assertTrue(page(aid, R.id.zg_listview).contains("<b>法律援助</b>"));
		aid.findViewById(R.id.flyz_yzzn).performClick();
		AidGuideActivity guide = next(aid, AidGuideActivity.class);
		assertTrue(page(guide, R.id.zg_listview).contains("<b>助困扶贫指南</b>"));
		// The consult button starts a chat with the fixed userId szflgzb. Its intent is only
		// popped and checked; ChatActivity itself is never started here.
		aid.findViewById(R.id.flyz_zxzx).performClick();
		Intent chat = shadowOf(aid).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("szflgzb", chat.getStringExtra("userId"));
		// Both the process button and the title bar's right image must lead to
		// BiddingProcessActivity.
		for (int id : new int[]{R.id.flyz_sblc, R.id.right_image}) {
			aid.findViewById(id).performClick();
			assertEquals(BiddingProcessActivity.class.getName(), shadowOf(aid).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void processChartFollowsTheFinger() {
		// The finger goes down at (10, 10) and moves to (60, 40). The image must translate by the
		// full travel on both axes, 50 in x and 30 in y, unlike the vertical-only drag the base
		// class checks.
		BiddingProcessActivity chart = start(BiddingProcessActivity.class, new Intent());
		ImageView image = chart.findViewById(R.id.process_card_process);
		long t = SystemClock.uptimeMillis();
		// All three events share down time t, so they form one gesture; their event times step
		// forward by 50 and 60 ms.
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 60, 40, 0));
		float[] m = new float[9];
		image.getImageMatrix().getValues(m);
		assertEquals(50f, m[Matrix.MTRANS_X], 0.01f);
		assertEquals(30f, m[Matrix.MTRANS_Y], 0.01f);
	}

	/** A second finger put down within 10 px of the first, then spread, does not zoom (nor crash). */
	@Test
	public void processChartTakesCloseFingersSpreadWithoutZooming() {
		BiddingProcessActivity chart = start(BiddingProcessActivity.class, new Intent());
		ImageView image = chart.findViewById(R.id.process_card_process);
		long t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The pointer index 1, shifted into the action, marks the second finger going down. The
		// two fingers start at x 100 and 105, only 5 px apart.
		image.dispatchTouchEvent(fingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 105));
		// Moving the fingers to x 50 and 200 spreads them to 150 px apart. MSCALE_X must still be
		// 1, meaning no zoom was applied.
		image.dispatchTouchEvent(fingers(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200));
		float[] m = new float[9];
		image.getImageMatrix().getValues(m);
		assertEquals(1f, m[Matrix.MSCALE_X], 0.01f);
	}

	/** A two-finger event: both fingers at y 100, the first at x0 and the second at x1. */
	private static MotionEvent fingers(long down, long at, int action, float x0, float x1) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		float[] xs = {x0, x1};
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids 0 and 1 match the pointer index 1 given in the POINTER_DOWN action.
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
		}
		// The trailing arguments are meta state 0, button state 0, x and y precision 1, device 0,
		// edge flags 0, source 0 and flags 0.
		return MotionEvent.obtain(down, at, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void classicCasesOpenTheLinkOfThePage() {
		HerFamilyActivity family = openHome("zhangsan", "Test1234");
		family.findViewById(R.id.dxnl).performClick();
		Intent open = shadowOf(family).peekNextStartedActivity();
		// The classic-cases screen gets the page URL in classic_url and loads it as a URL. It is
		// therefore checked with getLastLoadedUrl rather than with HTML data.
		assertEquals(server.baseUrl() + "/czgh-web/doc/page.html", open.getStringExtra("classic_url"));
		ClassicCaseActivity cases = next(family, ClassicCaseActivity.class);
		WebView web = cases.findViewById(R.id.special_merchant_webview);
		assertEquals(open.getStringExtra("classic_url"), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void lawPopularizationListsIssuesAndOpensOne() {
		HerFamilyActivity family = openHome("zhangsan", "Test1234");
		family.findViewById(R.id.pfxc).performClick();
		LawPopularizationActivity issues = next(family, LawPopularizationActivity.class);
		ListView list = issues.findViewById(R.id.qingdan_listview);
		// Exactly two issues are expected, and the first row must read exactly the asserted text.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("普法宣传第1期 1", rows(list).get(0));
		// Row 1 is the second issue, so its text screen must show that issue's heading in bold.
		clickRow(list, 1);
		LawPopularizationTextActivity text = next(issues, LawPopularizationTextActivity.class);
		assertTrue(page(text, R.id.zg_listview).contains("<b>普法宣传第2期</b>"));
	}
}
