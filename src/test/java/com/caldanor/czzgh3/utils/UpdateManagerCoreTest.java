/*
 * Runs the settings screen's update check twice: first with the app's own version, expecting only
 * a no-new-version toast and no started screen; then with the installed versionName lowered to
 * 0.9, expecting UpdateActivity to offer version 1.0 with its notes. Tapping update closes the
 * offer, shows notification 1000 while downloading, and ends with an install view of the saved
 * apk, whose bytes must equal the served file, the success toast and the notification removed. The
 * static update state is cleared first through set.
 */
package com.caldanor.czzgh3.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.UpdateActivity;
import com.caldanor.czzgh3.activity.mine.SettingActivity;
import com.caldanor.czzgh3.config.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** The update check from the settings screen, the ask dialog, the download with its notification, the install. */
public class UpdateManagerCoreTest extends AppTest {

	@Test
	public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A new process: the update singletons start empty.
		set(UpdateManager.class, "updateManager", null);
		set(UpdateManager.class, "isCheckVersion", false);
		set(UpdateManager.class, "isDownloading", false);
		set(MyUpdateNotification.class, "instance", null);

		SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class));
		settings.findViewById(R.id.check_version_layout).performClick();
		waitFor(() -> app.getString(R.string.no_new_version_str).equals(ShadowToast.getTextOfLatestToast()));
		// No update screen may be started when nothing is newer.
		assertEquals(null, shadowOf(app).peekNextStartedActivity());

		// Lowering the installed version to 0.9 makes the server's 1.0 newer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		settings.findViewById(R.id.check_version_layout).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent offer = shadowOf(app).getNextStartedActivity();
		assertEquals(UpdateActivity.class.getName(), offer.getComponent().getClassName());
		// The recorded intent is started by hand; Robolectric does not start it itself.
		UpdateActivity update = start(UpdateActivity.class, offer);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals("最新版本1.0", ((TextView) ask.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("首个版本", ((TextView) ask.findViewById(R.id.content_tv)).getText().toString());

		ask.findViewById(R.id.update_bt).performClick();
		// The offer screen closes on the tap, before the download ends.
		assertTrue(update.isFinishing());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 1000 is the download progress shown during the download.
		assertNotNull(shadowOf(notifications).getNotification(1000));

		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The apk is saved under Constants.BASE_PATH with the offered version in its name.
		assertEquals(Uri.fromFile(new File(Constants.BASE_PATH, "czzgh_1.0.apk")), install.getData());
		// The downloaded bytes must equal the apk file that the stub server serves.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/web/doc/czzgh.apk").toPath()), Files.readAllBytes(apk.toPath()));
		assertEquals(app.getString(R.string.down_sucess_str), ShadowToast.getTextOfLatestToast());
		// The progress notification is cancelled once the download has finished.
		assertEquals(null, shadowOf(notifications).getNotification(1000));
	}

	/**
	 * Writes a static field by reflection; null as the target only works for static fields,
	 * setAccessible lets private ones be written, and a wrong name throws NoSuchFieldException.
	 */
	private static void set(Class<?> type, String field, Object value) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}
}
