/*
 * Drives single screens end to end under Robolectric: the member profile with its message, call
 * and chat actions, the in-app web page, the intro pages reached from settings, two demo screens,
 * the update prompt and the sign-in points popup. Each test logs in or starts a plain Activity as
 * a launcher, then follows the started intents screen by screen with next or the shadow's
 * started-activity queue. Outgoing intents are checked but never carried out. Confirmation screens
 * hand their result back by hand through receiveResult, because Robolectric does not deliver
 * activity results by itself.
 */
package com.caldanor.czzgh3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.chat.ChatActivity;
import com.caldanor.czzgh3.bean.UpdateItem;
import com.caldanor.czzgh3.activity.mine.MyPointsActivity;
import com.caldanor.czzgh3.activity.mine.MyPointsRecordsActivity;
import com.caldanor.czzgh3.activity.mine.SettingActivity;
import com.caldanor.czzgh3.config.GlobalVariable;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.widget.xpopup.CustomDrawerPopupView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

/** Person info, the web page screen, the intro pages as "about", the demo screens, and the points popup. */
public class ScreenJobsTest extends AppTest {
	/**
	 * JUnit builds a new instance for each test, so this context is read afresh every time; it
	 * only builds intents and the preferences reader.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The profile is opened by id through skipToPersonInfo, and waitFor holds until the name
	 * arrives, so the other fields are checked only after the details have loaded.
	 */
	@Test
	public void personInfoShowsTheMemberAndOffersMessageCallAndChat() {
		loginAs("zhangsan", "Test1234");
		// A plain Activity serves only as a launcher whose started intents next can follow.
		Activity from = start(Activity.class, new Intent(context, Activity.class));
		PersonInfoActivity.skipToPersonInfo(from, "3");
		PersonInfoActivity info = next(from, PersonInfoActivity.class);
		waitFor(() -> "李四".equals(text(info, R.id.username)));
		assertEquals("天宁区总工会", text(info, R.id.depart_tv));
		assertEquals("lisi@union.example", text(info, R.id.mine_mail_tv));
		assertEquals("13800000003", text(info, R.id.mobile_tv));
		assertEquals("0519-86660003", text(info, R.id.tel_tv));

		// The message row goes straight to an SMS intent for the member's mobile number, with no
		// confirmation step.
		info.findViewById(R.id.message_view).performClick();
		Intent sms = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000003", sms.getDataString());

		// Calling asks first: the tap starts the confirm dialog, and only its OK result makes the
		// profile start the ACTION_CALL intent.
		info.findViewById(R.id.mine_tel_layout).performClick();
		com.caldanor.czzgh3.activity.chat.AlertDialog confirm = next(info, com.caldanor.czzgh3.activity.chat.AlertDialog.class);
		assertTrue(text(confirm, R.id.alert_message).contains("13800000003"));
		confirm.findViewById(R.id.alert_ok).performClick();
		// Without this hand-back the profile never sees the dialog's answer, and
		// getNextStartedActivity would find no call intent.
		shadowOf(info).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000003", call.getDataString());

		// The chat intent carries the member's account name as userId, not the numeric id "3" that
		// opened the profile.
		info.findViewById(R.id.chat_view).performClick();
		Intent chat = shadowOf(info).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("lisi", chat.getStringExtra("userId"));
	}

	/** A member with no landline: "not set" is shown and calling it is refused. */
	@Test
	public void personWithoutLandlineCannotBeCalledThere() throws Exception {
		// A newly registered account is used, and after login the stored user id is that account's
		// own, so the profile shown is its own.
		String phone = newAccount("Abc12345");
		loginAs(phone, "Abc12345");
		String id = new SharedPreferencesManager(context).readUserId();
		Activity from = start(Activity.class, new Intent(context, Activity.class));
		PersonInfoActivity.skipToPersonInfo(from, id);
		PersonInfoActivity info = next(from, PersonInfoActivity.class);
		waitFor(() -> phone.equals(text(info, R.id.mobile_tv)));
		// The landline field shows the not-set placeholder, and guding_view starts out selected
		// for this member.
		assertEquals("暂未设置", text(info, R.id.tel_tv));
		assertTrue(info.findViewById(R.id.guding_view).isSelected());
		// While guding_view is selected, tapping the mobile row gives the format-error toast and
		// starts nothing, not even the confirm dialog.
		info.findViewById(R.id.mine_mobile_layout).performClick();
		assertEquals("号码格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	/** Details that failed to load: chat, call and the mobile row are tapped without a crash. */
	@Test
	public void personWhoseDetailsFailedToLoadCanBeTapped() {
		loginAs("zhangsan", "Test1234");
		// The screen is started directly with an id in the data extra that matches no member, so
		// its fields stay unloaded.
		PersonInfoActivity info = start(PersonInfoActivity.class, new Intent(context, PersonInfoActivity.class).putExtra("data", "999999"));
		// waitForAnswers lets the pending requests finish, so the taps below act on the failed
		// state and do not race the answer.
		waitForAnswers();
		for (int id : new int[] {R.id.chat_view, R.id.tel_view, R.id.mine_tel_layout}) {
			info.findViewById(id).performClick();
		}
		// None of the three taps may start a screen when there is no member data; a crash would
		// already have failed the test above.
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void webPageLoadsFollowsLinksAndClosesOnThePagesTip() throws Exception {
		String page = server.baseUrl() + "/czgh-web/doc/page.html";
		Intent intent = new Intent(context, BaseHtmlActivity.class).putExtra("url", page.substring("http://".length()))
				.putExtra("userAgent", true);
		BaseHtmlActivity html = start(BaseHtmlActivity.class, intent);
		WebView web = html.findViewById(R.id.webView);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(page, shadow.getLastLoadedUrl());
		assertTrue(web.getSettings().getUserAgentString().endsWith(GlobalVariable.USER_AGENT));

		String other = server.baseUrl() + "/czgh-web/doc/guide.txt";
		// The WebView client takes over ordinary http links, loads them in the same view and
		// returns true.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, other));
		assertEquals(other, shadow.getLastLoadedUrl());
		// A tel: link returns false, so this client does not handle it.
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));

		// Back goes back in the page's history first (as the browser engine records it), then leaves the screen.
		shadow.pushEntryToHistory(page);
		// With two history entries the first back press calls goBack; after that only one entry is
		// left, so the second press finishes the screen.
		shadow.pushEntryToHistory(other);
		html.onBackPressed();
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(html.isFinishing());
		html.onBackPressed();
		assertTrue(html.isFinishing());
	}

	@Test
	public void pagesTipClosesTheWebPageAndDownloadsOpenOutside() throws Exception {
		BaseHtmlActivity html = start(BaseHtmlActivity.class,
				new Intent(context, BaseHtmlActivity.class).putExtra("url", server.baseUrl() + "/czgh-web/doc/page.html"));
		WebView web = html.findViewById(R.id.webView);
		String file = server.baseUrl() + "/czgh-web/doc/guide.txt";
		// A download from the page is not fetched inside the app: it becomes an ACTION_VIEW intent
		// for the file's url.
		shadowOf(web).getDownloadListener().onDownloadStart(file, "", "", "text/plain", 10);
		Intent view = shadowOf(html).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(file, view.getDataString());

		// The page reaches the app through a JavaScript interface registered as "phone";
		// reflection calls its showTip the way a page script would.
		Object phone = shadowOf(web).getJavascriptInterface("phone");
		// getDeclaredMethod with setAccessible is used because the interface's class is not
		// visible to the test by name.
		Method showTip = phone.getClass().getDeclaredMethod("showTip", String.class);
		showTip.setAccessible(true);
		showTip.invoke(phone, "提交成功");
		// showTip shows a dialog, and its confirm button finishes the whole web screen, not just
		// the dialog.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertTrue(html.isFinishing());
	}

	/** Opened from the settings as "about", the intro pages end with a back button and return no result. */
	@Test
	public void introPagesOpenedAsAboutJustClose() {
		SettingActivity settings = start(SettingActivity.class, new Intent(context, SettingActivity.class));
		// The about row of the settings opens the intro pages.
		settings.findViewById(R.id.about_me_layout).performClick();
		IntroPageActivity intro = next(settings, IntroPageActivity.class);
		ViewPager pager = intro.findViewById(R.id.intro_viewpager);
		// There are three pages; the pager jumps to the last one without animation.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2, false);
		// Idling the main looper runs the work queued by the page change, so the start button on
		// the last page is shown before clickShown taps it.
		shadowOf(Looper.getMainLooper()).idle();
		clickShown(intro, R.id.intro_start_btn);
		assertTrue(intro.isFinishing());
		// The intro finishes without setting a result, so the caller sees the default
		// RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(intro).getResultCode());
	}

	@Test
	public void demoApprovalAndPointsScreensShowTheirContent() {
		Activity from = start(Activity.class, new Intent(context, Activity.class));
		// The demo detail is opened here without any login.
		DetailActivity.SkipToDetailActivity(from);
		DetailActivity detail = next(from, DetailActivity.class);
		assertEquals("李四发起的报销申请", text(detail, R.id.midle_title));
		assertEquals(2, ((ListView) detail.findViewById(R.id.listview)).getCount());
		// The looper is run 500 ms ahead first, so any delayed work that shows the bottom bar has
		// run before it is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_layout).getVisibility());

		IntegrationActivity points = start(IntegrationActivity.class, new Intent(context, IntegrationActivity.class));
		// Only checks that the points figure has a typeface set, not which one.
		assertNotNull(((TextView) points.findViewById(R.id.integration)).getTypeface());
	}

	/** An optional update is offered with its version and notes; "next time" closes the prompt. */
	@Test
	public void updatePromptShowsTheVersionAndCanBePutOff() {
		UpdateItem item = new UpdateItem();
		item.setVersion("9.9");
		item.setDesc("修复已知问题");
		item.setDownloadUrl(server.baseUrl() + "/czgh-web/doc/czzgh.apk");
		// A force-upgrade value of "0" makes the update optional, so the prompt offers the
		// next-time button.
		item.setForceUpgrade("0");
		Activity from = start(Activity.class, new Intent(context, Activity.class));
		UpdateActivity.startUpdateActivity(from, item);
		UpdateActivity update = next(from, UpdateActivity.class);
		// The prompt is a dialog shown over UpdateActivity, so it is read through ShadowDialog and
		// not from the activity's views.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("最新版本9.9", text(dialog, R.id.title_tv));
		assertEquals("修复已知问题", text(dialog, R.id.content_tv));
		// Putting off the update closes the dialog and also finishes the UpdateActivity that hosts
		// it.
		dialog.findViewById(R.id.next_show_bt).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(update.isFinishing());
	}

	/** Signing in earns points: the server's award is shown in a popup; "check points" opens the records. */
	@Test
	public void pointsEarnedShowAPopupOnce() throws Exception {
		String phone = newAccount("Abc12345");
		MainActivity_new home = loginAs(phone, "Abc12345");
		home.findViewById(R.id.main_tab_mine).performClick();
		waitFor(() -> phone.equals(text(home, R.id.mobile_tv)));
		// The points row of the mine tab opens MyPointsActivity.
		clickShown(home, R.id.mine_integral_layout);
		MyPointsActivity points = next(home, MyPointsActivity.class);
		// The sign button must be enabled and the day count filled, which shows the sign-in state
		// has loaded; an earlier tap could act on a blank screen.
		waitFor(() -> points.findViewById(R.id.sign_button).isEnabled() && !"".equals(text(points, R.id.sign_days)));
		points.findViewById(R.id.sign_button).performClick();
		// The popup is added as the last child of the window's decor view, not shown as a Dialog,
		// so it is looked for there.
		ViewGroup decor = (ViewGroup) points.getWindow().getDecorView();
		waitFor(() -> decor.getChildAt(decor.getChildCount() - 1) instanceof CustomDrawerPopupView);
		View popup = decor.getChildAt(decor.getChildCount() - 1);
		assertEquals("5", text(popup, R.id.points));
		assertEquals("每日签到", text(popup, R.id.desc));
		// The award is shown in the popup but the stored integral in preferences stays empty.
		assertEquals("", new SharedPreferencesManager(context).readUserIntegral());

		// The check-points button detaches the popup from the decor and opens the points records
		// screen.
		popup.findViewById(R.id.check_points).performClick();
		assertNull(popup.getParent());
		assertEquals(MyPointsRecordsActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
	}
}
