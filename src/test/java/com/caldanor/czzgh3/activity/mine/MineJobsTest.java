/*
 * Drives the profile tab and the screens it opens: profile editing, points and sign-in, point
 * records, settings, sharing and feedback. openMine logs in, switches to the mine tab and waits
 * until the name and the point total are filled in, storing the main activity in home. Every test
 * calls it first because the next(home, ...) lookups and the hand-delivered results rely on that
 * field. drag and a DataSetObserver let the records test tell a load-more from a refresh by
 * counting adapter notifications.
 */
package com.caldanor.czzgh3.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bitmapfun.ImageCache;
import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.IMLoginActivity;
import com.caldanor.czzgh3.activity.IntroPageActivity;
import com.caldanor.czzgh3.activity.MainActivity_new;
import com.caldanor.czzgh3.activity.UpdatePasswordActivity;
import com.caldanor.czzgh3.activity.mine.bean.RecordersBean;
import com.caldanor.czzgh3.bean.JiFenWeekBean;
import com.caldanor.czzgh3.bean.UserDetailBean;
import com.caldanor.czzgh3.utils.DateUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class MineJobsTest extends AppTest {
	/**
	 * Set by openMine and read wherever a screen started from the main activity is looked up or a
	 * result is handed back to it.
	 */
	private MainActivity_new home;

	/** The 我的 tab after logging in, once the profile has loaded. */
	private MineFragment openMine(String account, String password) {
		home = loginAs(account, password);
		clickShown(home, R.id.main_tab_mine);
		// The fragment is found by the mine tag, and waiting on both fields keeps assertions from
		// seeing a half-loaded profile.
		MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentByTag("mine");
		waitFor(() -> !shown(mine, R.id.username).isEmpty() && !shown(mine, R.id.jifen_num_total).isEmpty());
		return mine;
	}

	private static String shown(MineFragment mine, int id) {
		// Reads the current text of a TextView in the fragment's view; the cast fails if the id
		// names another kind of widget.
		return ((TextView) mine.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void profileShowsUserWithNicknameAndPoints() {
		MineFragment mine = openMine("lisi", "Test1234");
		// The nickname is shown in parentheses after the name.
		assertEquals("李四(小李)", shown(mine, R.id.username));
		assertEquals("帐号:lisi", shown(mine, R.id.account_tv));
		assertEquals("天宁区总工会", shown(mine, R.id.danwei_tv));
		assertEquals("0519-86660003", shown(mine, R.id.tel_tv));
		assertEquals("13800000003", shown(mine, R.id.mobile_tv));
		assertEquals("lisi@union.example", shown(mine, R.id.mail_tv));
		assertTrue(shown(mine, R.id.jifen_num_total).matches("\\d+"));
	}

	@Test
	public void switchOpensOtherBuildOnlyWhenInstalled() {
		MineFragment mine = openMine("zhangsan", "Test1234");
		mine.getView().findViewById(R.id.mine_switch_layout).performClick();
		// With no package named PACK_NAME installed, the switch row only shows a toast.
		assertEquals("应用还未安装，请安装该app后在进行切换", ShadowToast.getTextOfLatestToast());

		// Registering the package alone is not enough: the launcher activity and its MAIN/LAUNCHER
		// filter let the package manager resolve the launch intent that the switch row then
		// starts.
		PackageInfo other = new PackageInfo();
		other.packageName = MineFragment.PACK_NAME;
		PackageManager pm = home.getPackageManager();
		shadowOf(pm).installPackage(other);
		ComponentName launcher = new ComponentName(MineFragment.PACK_NAME, MineFragment.PACK_NAME + ".Start");
		shadowOf(pm).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(launcher, filter);
		mine.getView().findViewById(R.id.mine_switch_layout).performClick();
		assertEquals(launcher, shadowOf(home).getNextStartedActivity().getComponent());
	}

	@Test
	public void editProfileChecksFieldsUploadsAvatarAndSaves() throws Exception {
		MineFragment mine = openMine("wangwu", "Test1234");
		mine.getView().findViewById(R.id.right_title).performClick();
		ModifyMineInfoActivity edit = next(home, ModifyMineInfoActivity.class);
		assertEquals("13800000004", text(edit, R.id.mobile_tv));
		assertEquals("红梅街道工会", text(edit, R.id.danwei_tv));

		((EditText) edit.findViewById(R.id.mobile_tv)).setText("1380000");
		clickShown(edit, R.id.right_title);
		assertEquals("联系方式不正确，请填写手机号！", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.mobile_tv)).setText("13800000004");
		((EditText) edit.findViewById(R.id.mail_tv)).setText("wangwu@");
		clickShown(edit, R.id.right_title);
		assertEquals("邮箱格式不正确！", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		// The avatar: picked from the gallery, cropped, uploaded.
		clickShown(edit, R.id.my_head_iv);
		// Tapping the avatar starts the app's own pick action for a result, and the reply is faked
		// below with a real PNG on external storage so the activity can read it.
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals("com.caldanor.czzgh3.picture.ACTION_PICK", pick.intent.getAction());
		File photo = new File(Environment.getExternalStorageDirectory(), "head.png");
		photo.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picked file's URI comes back in EXTRA_STREAM, and the activity then starts the
		// system crop action.
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo)));
		ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The cropped bitmap comes back under data and is uploaded; the toast marks the end of the
		// upload.
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		waitFor(() -> "头像上传成功！".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) edit.findViewById(R.id.mail_tv)).setText("wangwu@union.example");
		((EditText) edit.findViewById(R.id.tel_tv)).setText("");
		clickShown(edit, R.id.right_title);
		waitFor(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The saved profile comes back as a serializable UserDetailBean under data, with its head
		// URL now under the upload path.
		UserDetailBean saved = (UserDetailBean) shadowOf(edit).getResultIntent().getSerializableExtra("data");
		assertTrue(saved.getHead_url(), saved.getHead_url().startsWith("/upload/"));
		// The edit screen's result is handed to the main activity by hand, which is how the
		// fragment gets to show the new mail.
		shadowOf(home).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals("wangwu@union.example", shown(mine, R.id.mail_tv));

		// Pulling the profile again shows what the server stored.
		((TextView) mine.getView().findViewById(R.id.mail_tv)).setText("");
		mine.onRefresh();
		waitFor(() -> !shown(mine, R.id.mail_tv).isEmpty());
		assertEquals("wangwu@union.example", shown(mine, R.id.mail_tv));
		// The emptied landline comes back as the placeholder text.
		assertEquals("暂未设置", shown(mine, R.id.tel_tv));
	}

	@Test
	public void pointsSignInOnceADayAndShowRecords() {
		MineFragment mine = openMine("lisi", "Test1234");
		// The profile total is the baseline for the sign-in check: one sign-in adds 5, so 120
		// before must read 125 after.
		int before = Integer.parseInt(shown(mine, R.id.jifen_num_total));
		mine.getView().findViewById(R.id.mine_integral_layout).performClick();
		MyPointsActivity points = next(home, MyPointsActivity.class);
		GridView grid = points.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(before + " 积分", text(points, R.id.jifen_num_total));
		// The grid holds seven day cells, and the list below it has two entries for this account.
		assertEquals(7, grid.getAdapter().getCount());
		assertEquals(2, ((ListView) points.findViewById(R.id.listview)).getAdapter().getCount());

		// Only today's cell signs in.
		int today = -1, other = -1;
		// today ends as the index of the current weekday's cell and other as the last cell that is
		// not today; e.g. with today at 3 other ends at 6, and with today at 6 it ends at 5.
		for (int i = 0; i < 7; i++) {
			if (((JiFenWeekBean) grid.getAdapter().getItem(i)).getWeek().equals(DateUtil.getCurrentXinqi())) {
				today = i;
			} else {
				other = i;
			}
		}
		assertTrue(today >= 0);
		// The other cell must be unsigned, so the refusal toast comes from the not-today rule and
		// not from an earlier sign-in.
		assertEquals("0", ((JiFenWeekBean) grid.getAdapter().getItem(other)).getSignStatus());
		grid.performItemClick(null, other, 0);
		assertEquals("只能签到今天哟！", ShadowToast.getTextOfLatestToast());

		assertEquals("签到", text(points, R.id.sign_button));
		// Signing in disables the button, adds 5 to the total and sets the count of signed days to
		// 1.
		clickShown(points, R.id.sign_button);
		waitFor(() -> "已签到".equals(text(points, R.id.sign_button)));
		assertFalse(points.findViewById(R.id.sign_button).isEnabled());
		assertEquals((before + 5) + " 积分", text(points, R.id.jifen_num_total));
		assertEquals("1", text(points, R.id.sign_days));
		// Tapping today afterwards gives the already-signed toast naming the weekday.
		grid.performItemClick(null, today, 0);
		assertEquals(DateUtil.getCurrentXinqi() + "已经签过啦！", ShadowToast.getTextOfLatestToast());

		// Tapping the total opens the records, whose total matches the new sum and whose first row
		// is the sign-in just made.
		clickShown(points, R.id.jifen_num_total);
		MyPointsRecordsActivity records = next(points, MyPointsRecordsActivity.class);
		ListView list = records.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(String.valueOf(before + 5), text(records, R.id.points));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("签到", ((TextView) row.findViewById(R.id.sign_type)).getText().toString());
	}

	/** A finger drag over the view, down (dy > 0) or up, as the pull-to-refresh frame sees it. */
	static void drag(View view, int dy) {
		// All events share down time t and are spaced 10 ms apart; each of the ten moves adds a
		// tenth of dy, so dy = -600 moves 60 px up per step and ends 600 px above the centre.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	@Test
	public void recordsLoadMoreKeepsRowsAndRefreshReloads() {
		MineFragment mine = openMine("zhangsan", "Test1234");
		mine.getView().findViewById(R.id.mine_integral_layout).performClick();
		MyPointsActivity points = next(home, MyPointsActivity.class);
		waitFor(() -> text(points, R.id.jifen_num_total).endsWith("积分"));
		clickShown(points, R.id.jifen_num_total);
		MyPointsRecordsActivity records = next(points, MyPointsRecordsActivity.class);
		ListView list = records.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		int rows = list.getAdapter().getCount();
		// Fewer than 10 rows means the first load already holds every record, so pulling up for
		// more must find nothing.
		assertTrue(rows < 10);

		// A one-element array lets the anonymous observer count change notifications; each
		// load-more or refresh is expected to notify once.
		int[] loads = {0};
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				loads[0]++;
			}
		});
		View frame = records.findViewById(R.id.store_house_ptr_frame);
		// A negative dy drags up, which the frame takes as a request for more rows.
		drag(frame, -600);
		waitFor(() -> loads[0] == 1);
		assertEquals("没有更多记录了", ShadowToast.getTextOfLatestToast());
		// With nothing more to load, no rows are added or lost.
		assertEquals(rows, list.getAdapter().getCount());

		// The footer slides back (an animation on the looper's clock) before the next pull.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// A positive dy pulls down to refresh, which reloads the rows in place of the old ones, so
		// the count stays the same.
		drag(frame, 600);
		waitFor(() -> loads[0] == 2);
		assertEquals(rows, list.getAdapter().getCount());
		assertEquals("注册奖励", ((RecordersBean) list.getAdapter().getItem(rows - 1)).getTask_name());
	}

	private SettingActivity openSettings(String account, String password) {
		MineFragment mine = openMine(account, password);
		mine.getView().findViewById(R.id.mine_setting_layout).performClick();
		return next(home, SettingActivity.class);
	}

	private static int icon(Activity activity, int id) {
		// Returns the resource id the ImageView's drawable was made from, which tells the open
		// icon from the close icon.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void settingsToggleCheckVersionClearCacheAndLogOut() throws Exception {
		// A 1,500,000-byte file is put in the image disk cache before the settings screen opens,
		// so the cache size it measures includes the file and the shown figure reaches at least
		// 1.5.
		File cached = new File(ImageCache.getDiskCacheDir(RuntimeEnvironment.getApplication(), "http"), "cached");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[1500000]);
		}
		SettingActivity settings = openSettings("zhangsan", "Test1234");
		SharedPreferencesManager prefs = new SharedPreferencesManager(settings);
		// The flags are read first because each tap flips the stored value; the icon then shows
		// the new state, the close icon when the flag was on before.
		boolean push = prefs.readIsPush(), sound = prefs.readIsPushSound();
		clickShown(settings, R.id.push_setting_layout);
		assertEquals(!push, prefs.readIsPush());
		assertEquals(push ? R.drawable.close_icon : R.drawable.open_icon, icon(settings, R.id.push_setting_iv));
		clickShown(settings, R.id.push_setting_voice_layout);
		assertEquals(!sound, prefs.readIsPushSound());
		assertEquals(sound ? R.drawable.close_icon : R.drawable.open_icon, icon(settings, R.id.push_setting_voice_iv));

		clickShown(settings, R.id.check_version_layout);
		// The version check answers later with a toast when no newer build exists.
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// The size text is filled in later, hence the wait for the M suffix before parsing.
		waitFor(() -> text(settings, R.id.cache_size_tv).endsWith("M"));
		assertTrue(Double.parseDouble(text(settings, R.id.cache_size_tv).replace("M", "")) >= 1.5);
		clickShown(settings, R.id.clear_cache_layout);
		// Clearing asks for confirmation in a dialog; after it, the size reads 0.00M and the
		// seeded file is gone.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> "0.00M".equals(text(settings, R.id.cache_size_tv)));
		assertFalse(cached.exists());

		clickShown(settings, R.id.modify_pwd_layout);
		assertEquals(UpdatePasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		clickShown(settings, R.id.about_me_layout);
		assertEquals(IntroPageActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		clickShown(settings, R.id.btn_logout);
		// Logging out starts the login screen later rather than on the click, so the test waits
		// for a started intent before taking it. After that the stored login flag is off and the
		// chat client reports no current user.
		waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
		assertEquals(IMLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertFalse(prefs.readIsLogined());
		assertEquals("", EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void sharePictureOffersTheQrCodeToTheShareChooser() {
		SettingActivity settings = openSettings("zhangsan", "Test1234");
		clickShown(settings, R.id.share_erweima_img);
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual share intent in EXTRA_INTENT, which sends a PNG whose file
		// is named erweima.png.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/erweima.png"));
	}

	@Test
	public void feedbackNeedsTextAndIsSent() {
		SettingActivity settings = openSettings("zhangsan", "Test1234");
		clickShown(settings, R.id.message_back_layout);
		FeedBackActivity feedback = next(settings, FeedBackActivity.class);
		clickShown(feedback, R.id.right_title);
		// Saving empty feedback only shows a toast and keeps the screen open.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		EditText input = feedback.findViewById(R.id.feedback_input_et);
		// 250 characters are typed but the counter reads 200/200, so the input keeps at most 200;
		// for the 8-character text it reads 8/200, the typed length rather than what is left.
		input.setText(new String(new char[250]).replace('\0', '好'));
		assertEquals("200/200", text(feedback, R.id.feedback_input_surplus_length));
		input.setText("希望增加夜间模式");
		assertEquals("8/200", text(feedback, R.id.feedback_input_surplus_length));
		clickShown(feedback, R.id.right_title);
		waitFor(feedback::isFinishing);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}
}
