package com.caldanor.czzgh3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.activity.IMLoginActivity;
import com.caldanor.czzgh3.activity.MainActivity_new;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app under Robolectric against the replacement server in stubs/server. */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.shared();
		System.setProperty("czzgh.server", server.baseUrl());
	}

	/**
	 * Loads the replacement server outside the sandboxes, so that tests of every Robolectric
	 * configuration share one server.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("stubserver").build();
		}
	}

	/**
	 * A fresh install: the user grants what the app asks for, the phone has its storage mounted,
	 * and no broadcast receiver of an earlier test's screens is listening.
	 */
	@Before
	public void grantPermissionsAndMountStorage() throws Exception {
		Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Runs the main looper until the condition holds: answers come from worker threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/**
	 * Waits until {@code from} (or a worker thread) starts an activity of this type, and starts it
	 * itself. Intents for other screens started meanwhile are passed over.
	 */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		waitFor(() -> {
			Intent intent;
			while ((intent = shadowOf(from).peekNextStartedActivity()) != null) {
				if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
					return true;
				}
				shadowOf(from).getNextStartedActivity();
			}
			return false;
		});
		return start(type, shadowOf(from).getNextStartedActivity());
	}

	/** Saves the activity's window as target/screens/NAME.png. */
	protected static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Logs in through the app's login screen, as a user does; returns the home screen it opens. */
	protected static MainActivity_new loginAs(String account, String password) {
		IMLoginActivity login = Robolectric.buildActivity(IMLoginActivity.class).setup().get();
		waitForPictureCode(login);
		((EditText) login.findViewById(R.id.username)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		((EditText) login.findViewById(R.id.login_verifycode)).setText(server.pictureCode());
		login.findViewById(R.id.login_button).performClick();
		return next(login, MainActivity_new.class);
	}

	/** Waits until the login screen shows the picture code the server drew for it. */
	protected static void waitForPictureCode(Activity login) {
		ImageView picture = login.findViewById(R.id.verifycode);
		waitFor(() -> picture.getDrawable() != null && server.pictureCode() != null);
	}

	/** Every view under root with this id (list rows and pager pages share their ids). */
	protected static List<View> findAll(View root, int id) {
		List<View> found = new ArrayList<>();
		collect(root, id, found);
		return found;
	}

	private static void collect(View view, int id, List<View> found) {
		if (view.getId() == id) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), id, found);
			}
		}
	}

	/** Clicks the shown view with this id. */
	protected static void clickShown(Activity activity, int id) {
		for (View view : findAll(activity.getWindow().getDecorView(), id)) {
			if (view.isShown()) {
				view.performClick();
				return;
			}
		}
		throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
