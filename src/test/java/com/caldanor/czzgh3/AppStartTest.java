/*
 * Walks a first run from the launcher to the home screen. The launcher intent from the manifest
 * must name the welcome screen, which asks the intro pages for a result. The test starts each
 * screen by hand, returns the intro's result, and moves the main looper's clock forward. It then
 * logs in with the admin account and the picture code the server issued, and saves a screenshot at
 * each stage.
 */
package com.caldanor.czzgh3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.caldanor.czzgh3.activity.IMLoginActivity;
import com.caldanor.czzgh3.activity.IntroPageActivity;
import com.caldanor.czzgh3.activity.MainActivity_new;
import com.caldanor.czzgh3.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The start: the launcher, the intro pages of a first run, login with a seed account, home. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

	@Test
	public void launcherGoesThroughIntroAndLoginToHome() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher entry is resolved through the package manager from the manifest, so this
		// checks the declared launcher and not only that the class starts.
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		WelcomeActivity welcome = start(WelcomeActivity.class, launch);
		screenshot(welcome, "1-welcome");

		// Robolectric records started activities without running them, so the intent for result is
		// taken from the welcome screen and started here.
		ShadowActivity.IntentForResult forIntro = shadowOf(welcome).getNextStartedActivityForResult();
		assertEquals(IntroPageActivity.class.getName(), forIntro.intent.getComponent().getClassName());
		IntroPageActivity intro = start(IntroPageActivity.class, forIntro.intent);
		ViewPager pager = intro.findViewById(R.id.intro_viewpager);
		// Jumps straight to the last page without smooth scrolling, then idles the looper, so the
		// start button on that page is shown when clickShown looks for a shown view.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(intro, "2-intro");
		clickShown(intro, R.id.intro_start_btn);
		assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
		// The intro's result is handed to the welcome screen by hand; the shadow does not route it
		// back on its own.
		shadowOf(welcome).receiveResult(forIntro.intent, Activity.RESULT_OK, null);
		// idleFor advances the looper clock four seconds, so messages the welcome screen posted
		// with a delay run now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		IMLoginActivity login = next(welcome, IMLoginActivity.class);
		waitForPictureCode(login);
		((EditText) login.findViewById(R.id.username)).setText("admin");
		((EditText) login.findViewById(R.id.password)).setText("Admin123");
		((EditText) login.findViewById(R.id.login_verifycode)).setText(server.pictureCode());
		screenshot(login, "3-login");
		login.findViewById(R.id.login_button).performClick();

		MainActivity_new home = next(login, MainActivity_new.class);
		assertNotNull(home.getSupportFragmentManager().getFragments());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		screenshot(home, "4-home");
	}
}
