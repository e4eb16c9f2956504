/*
 * Runs the login-related screens against a test server and checks the stored session through
 * SharedPreferencesManager. Covered are the welcome splash, login refusals and checks before the
 * call, the update prompt, automatic and expired-token logins, password reset by SMS, and password
 * change. The server double exposes the current picture code and SMS codes, so each test types the
 * right or a deliberately wrong code. Login always waits for a fresh picture code after a refused
 * call, because a refused call uses up its code. The local type() helper fills the three login
 * fields and presses login in one step.
 */
package com.caldanor.czzgh3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.ImageCache;
import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Login (refusals, the checks before the call, the automatic login of a returning user, an expired
 * token), the forgotten password and the password change. Every test that opens a login screen
 * with a picture code logs in on it, so no unused code is left for the next test.
 */
public class LoginJobsTest extends AppTest {
	/**
	 * The application context, used for preferences, the image cache and intents.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Any of the three values may be empty, which exercises the screen's own checks before the
	 * call.
	 */
	private static void type(IMLoginActivity login, String account, String password, String code) {
		type(login, R.id.username, account);
		type(login, R.id.password, password);
		type(login, R.id.login_verifycode, code);
		login.findViewById(R.id.login_button).performClick();
	}

	/** After the first run: no intro, the splash for three seconds, then login; the server's welcome picture shows at the next start. */
	@Test
	public void laterStartsShowTheServersWelcomePictureThenLogin() {
		// Marking the first run as done skips the intro and goes straight to the splash.
		new SharedPreferencesManager(context).saveFirstRunApp(false);
		WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(context, WelcomeActivity.class));
		String url = ServerUrl.IMAG_URL + "/img/welcome.png";
		// The welcome picture is fetched into the shared image cache during the splash; the test
		// waits for it to land.
		waitFor(() -> ImageCache.getInstance(context, null).getBitmapFromCache(context.getResources(), url) != null);
		// Nothing is started before the three seconds pass.
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		// Advancing the main looper by three seconds fires the delayed switch to login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(IMLoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		WelcomeActivity again = start(WelcomeActivity.class, new Intent(context, WelcomeActivity.class));
		Bitmap shown = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.yindaoye_img)).getDrawable()).getBitmap();
		// At the second start, the splash shows the cached bitmap.
		assertEquals(ImageCache.getInstance(context, null).getBitmapFromCache(context.getResources(), url), shown);
	}

	@Test
	public void refusedLoginsGetANewPictureCodeThenTheRightOneOpensHome() {
		IMLoginActivity login = start(IMLoginActivity.class, new Intent(context, IMLoginActivity.class));
		waitForPictureCode(login);
		String first = server.pictureCode();
		// The typed code is chosen to differ from the real one: "1111" if the real code is "0000",
		// otherwise "0000".
		type(login, "lisi", "Test1234", first.equals("0000") ? "1111" : "0000");
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The refused call used up the code; the screen fetched a new picture (its old one is cleared at once).
		waitForPictureCode(login);
		type(login, "lisi", "Wrong1234", server.pictureCode());
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).peekNextStartedActivity());
		// A refused login stores nothing, and the user is not marked as logged in.
		assertFalse(new SharedPreferencesManager(context).readIsLogined());

		waitForPictureCode(login);
		type(login, "lisi", "Test1234", server.pictureCode());
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		next(login, MainActivity_new.class);
		SharedPreferencesManager prefs = new SharedPreferencesManager(context);
		assertTrue(prefs.readIsLogined());
		// Success stores the login flag, lisi's user id "3" and the user name.
		assertEquals("3", prefs.readUserId());
		assertEquals("lisi", prefs.readLoginUserName());
	}

	@Test
	public void missingFieldsStopBeforeTheServerAndTheLinksOpenRegistrationAndReset() {
		IMLoginActivity login = start(IMLoginActivity.class, new Intent(context, IMLoginActivity.class));
		waitForPictureCode(login);
		String code = server.pictureCode();
		// These refusals are checked right away without waitFor, because the checks toast before
		// any call is made.
		type(login, "", "Test1234", code);
		assertEquals("请填写账号或者手机号", ShadowToast.getTextOfLatestToast());
		type(login, "lisi", "", code);
		assertEquals("请填写登陆密码", ShadowToast.getTextOfLatestToast());
		type(login, "lisi", "Test1234", "");
		assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
		// None of them reached the server: the picture code is still unused.
		assertEquals(code, server.pictureCode());

		login.findViewById(R.id.new_register).performClick();
		assertEquals(RegisterActivityNew.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.forget_pwd_tv).performClick();
		assertEquals(ForgetPwdActivityNew.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// Logging in with the still-unused code consumes it, so no code is left over for the next
		// test.
		type(login, "lisi", "Test1234", code);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
	}

	/** An installed version older than the one the server publishes is offered the update at login. */
	@Test
	public void newerVersionIsOfferedAtLogin() {
		// The installed version is faked to be older than the "1.0" the server publishes.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "0.9";
		IMLoginActivity login = start(IMLoginActivity.class, new Intent(context, IMLoginActivity.class));
		// The login screen opens the update screen, whose dialog title names the newer version.
		next(login, UpdateActivity.class);
		assertEquals("最新版本1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_tv)).getText().toString());
	}

	/** A user who logged in before (and saw the intro) is logged in on opening the screen, with no picture code. */
	@Test
	public void returningUserIsLoggedInAutomatically() {
		// A real login stores a token, and marking the first run done meets the other condition
		// for automatic login.
		loginAs("wangwu", "Test1234");
		SharedPreferencesManager prefs = new SharedPreferencesManager(context);
		String token = prefs.readUserToken();
		assertNotEquals("", token);
		prefs.saveFirstRunApp(false);

		IMLoginActivity again = start(IMLoginActivity.class, new Intent(context, IMLoginActivity.class));
		// With automatic login the picture-code row stays hidden.
		assertEquals(View.GONE, again.findViewById(R.id.rl_verification_code).getVisibility());
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		next(again, MainActivity_new.class);
		// The stored token is unchanged after the automatic login.
		assertEquals(token, prefs.readUserToken());
	}

	/** A stored token the server no longer knows is dropped, and the next login gets a new one. */
	@Test
	public void expiredTokenIsClearedAndReplacedAtTheNextLogin() {
		loginAs("wangwu", "Test1234");
		SharedPreferencesManager prefs = new SharedPreferencesManager(context);
		// A token the server does not know, with the login flag cleared so that the form shows.
		prefs.writeUseToken("expired-token");
		prefs.writeIsLogined(false);

		IMLoginActivity login = start(IMLoginActivity.class, new Intent(context, IMLoginActivity.class));
		// The account from the earlier login is filled in.
		assertEquals("wangwu", ((EditText) login.findViewById(R.id.username)).getText().toString());
		waitForPictureCode(login);
		type(login, "wangwu", "Test1234", server.pictureCode());
		// The first attempt with the stale token clears it to "" and stays on the login screen.
		waitFor(() -> "".equals(prefs.readUserToken()));
		assertNull(shadowOf(login).peekNextStartedActivity());

		// The retry logs in normally and stores a new token, different from both "" and the stale
		// one.
		type(login, "wangwu", "Test1234", server.pictureCode());
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertNotEquals("", prefs.readUserToken());
		assertNotEquals("expired-token", prefs.readUserToken());
	}

	@Test
	public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
		// newAccount registers an account with this password and returns its phone number, used as
		// the account name.
		String phone = newAccount("Old12345");
		ForgetPwdActivityNew reset = start(ForgetPwdActivityNew.class, new Intent(context, ForgetPwdActivityNew.class));
		// A number with no account is refused before any SMS is sent.
		type(reset, R.id.phone_number_et, "13911112222");
		reset.findViewById(R.id.get_code_tv).performClick();
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

		type(reset, R.id.phone_number_et, phone);
		reset.findViewById(R.id.get_code_tv).performClick();
		// The SMS is sent and the get-code button is disabled, both asynchronously.
		waitFor(() -> server.smsCode(phone) != null && !reset.findViewById(R.id.get_code_tv).isEnabled());
		String sms = server.smsCode(phone);
		// The code is chosen to differ from the sent one, as with the picture code.
		type(reset, R.id.verify_code_et, sms.equals("000000") ? "111111" : "000000");
		reset.findViewById(R.id.next_btn).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong SMS code keeps the screen on its first step.
		assertEquals(View.VISIBLE, reset.findViewById(R.id.layout_1).getVisibility());

		type(reset, R.id.verify_code_et, sms);
		reset.findViewById(R.id.next_btn).performClick();
		waitFor(() -> reset.findViewById(R.id.layout_2).getVisibility() == View.VISIBLE);
		type(reset, R.id.pwd_et, "New12345");
		// The two passwords differ only in case, and the mismatch is refused at once.
		type(reset, R.id.pwd2_et, "new12345");
		reset.findViewById(R.id.next_btn).performClick();
		assertEquals("密码不一致，请确认密码正确", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.pwd2_et, "New12345");
		reset.findViewById(R.id.next_btn).performClick();
		waitFor(reset::isFinishing);
		// Success finishes the screen with a toast, and the new password works for login below.
		assertEquals("密码已重置，请登录", ShadowToast.getTextOfLatestToast());

		loginAs(phone, "New12345");
	}

	@Test
	public void changedPasswordReplacesTheOldOne() throws Exception {
		String phone = newAccount("Old12345");
		loginAs(phone, "Old12345");
		UpdatePasswordActivity change = start(UpdatePasswordActivity.class, new Intent(context, UpdatePasswordActivity.class));
		// Each row holds old password, new password, confirmation and the expected toast. The
		// third row shows that all-lowercase "new12345" fails the format rule that "New12345"
		// passes.
		String[][] refused = {{"Old00000", "New12345", "New12345", "密码不正确，请确认原密码"},
				{"Old12345", "New12345", "New12346", "新密码与确认密码不一致，请重新输入"},
				{"Old12345", "new12345", "new12345", "密码格式错误，请重新填写"}};
		for (String[] r : refused) {
			type(change, R.id.old_pwd, r[0]);
			type(change, R.id.new_pwd, r[1]);
			type(change, R.id.confirm_pwd, r[2]);
			change.findViewById(R.id.confirm_btn).performClick();
			assertEquals(r[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the refusals left the screen.
		assertNull(shadowOf(change).peekNextStartedActivity());

		type(change, R.id.old_pwd, "Old12345");
		type(change, R.id.new_pwd, "New12345");
		type(change, R.id.confirm_pwd, "New12345");
		change.findViewById(R.id.confirm_btn).performClick();
		waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
		// A successful change logs the user out and opens the login screen.
		assertFalse(new SharedPreferencesManager(context).readIsLogined());
		IMLoginActivity login = next(change, IMLoginActivity.class);
		waitForPictureCode(login);
		type(login, phone, "Old12345", server.pictureCode());
		// The old password is refused once the change is made.
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		waitForPictureCode(login);
		type(login, phone, "New12345", server.pictureCode());
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		next(login, MainActivity_new.class);
	}
}
