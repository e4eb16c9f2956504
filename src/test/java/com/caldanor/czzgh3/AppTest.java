package com.caldanor.czzgh3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.czzgh3.activity.BasTextActivity;
import com.android.volley.CookieManager;
import com.android.volley.RequestQueue;
import com.caldanor.czzgh3.activity.IMLoginActivity;
import com.caldanor.czzgh3.activity.MainActivity_new;
import com.caldanor.czzgh3.activity.mine.SettingActivity;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.utils.MD5Util;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Random;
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
	 * no broadcast receiver of an earlier test's screens is listening and no session cookie is kept.
	 */
	@Before
	public void grantPermissionsAndMountStorage() throws Exception {
		Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
		Field cookies = CookieManager.class.getDeclaredField("cookies");
		cookies.setAccessible(true);
		((Map<?, ?>) cookies.get(CookieManager.createInstance())).clear();
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Every answer the test's screens asked for arrives within the test, not in the next one's set-up. */
	@After
	public void receiveTheLastAnswers() {
		waitForAnswers();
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

	/** Waits until every request the app has sent is answered on the main thread. */
	protected static void waitForAnswers() {
		waitFor(() -> {
			try {
				Field current = RequestQueue.class.getDeclaredField("current");
				current.setAccessible(true);
				Set<?> open = (Set<?>) current.get(DingDingApplication.getInstance().getRequestQueue());
				synchronized (open) {
					return open.isEmpty();
				}
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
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
		IMLoginActivity login;
		if (new SharedPreferencesManager(RuntimeEnvironment.getApplication()).readIsLogined()) {
			// Another user is logged in: he logs out in the settings, which open the login screen.
			SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
			clickShown(settings, R.id.btn_logout);
			login = next(settings, IMLoginActivity.class);
		} else {
			login = Robolectric.buildActivity(IMLoginActivity.class).setup().get();
		}
		waitForPictureCode(login);
		type(login, R.id.username, account);
		type(login, R.id.password, password);
		type(login, R.id.login_verifycode, server.pictureCode());
		login.findViewById(R.id.login_button).performClick();
		waitForAnswers();
		if (!new SharedPreferencesManager(login).readIsLogined()) {
			// The server had forgotten the stored token: the screen dropped it, and the user taps again.
			login.findViewById(R.id.login_button).performClick();
		}
		MainActivity_new home = next(login, MainActivity_new.class);
		// The session's start-up loads (rights, contacts, counts) are in before the user taps on.
		waitForAnswers();
		return home;
	}

	/**
	 * The server restarts (it forgets every login) while the screen shows: the list request the
	 * pull sends is answered 401 and opens the login screen, where the user logs in again.
	 */
	protected static void pullFailsThenLogsInAgain(Activity screen, Runnable pull, String account, String password) {
		server.forgetLogins();
		pull.run();
		next(screen, IMLoginActivity.class);
		loginAs(account, password);
	}

	/** Waits until the login screen shows the picture code the server drew for it and has its version check answered. */
	protected static void waitForPictureCode(Activity login) {
		ImageView picture = login.findViewById(R.id.verifycode);
		waitFor(() -> picture.getDrawable() != null && server.pictureCode() != null);
		waitForAnswers();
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
		clickShown(activity.getWindow().getDecorView(), id);
	}

	/** Clicks the shown view with this id under root. */
	protected static void clickShown(View root, int id) {
		for (View view : findAll(root, id)) {
			if (view.isShown()) {
				view.performClick();
				return;
			}
		}
		throw new AssertionError("no shown view " + root.getResources().getResourceEntryName(id));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Types into the field, which must show, as a user can only type into what shows. */
	protected static void type(Activity activity, int id, String text) {
		TextView field = activity.findViewById(id);
		assertTrue("the field " + activity.getResources().getResourceEntryName(id) + " does not show", field.isShown());
		field.setText(text);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens a work tile from host the way the home grid does (Utils.handleSkip). */
	protected static <T extends Activity> T tile(Activity host, String name, Class<T> type) {
		Utils.handleSkip(new WorkBean(name, 0, ""), host);
		return next(host, type);
	}

	/** Logs in as a member and opens a work tile from the home screen the way its grid does. */
	protected static <T extends Activity> T tile(String name, Class<T> type) {
		return tile(loginAs("zhangsan", "Test1234"), name, type);
	}

	/** Lays the window out, tall enough for long lists (rows exist only after layout). */
	protected static void layout(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 8000);
	}

	/** Lays the window out and lists the texts shown (not those typed into fields). */
	protected static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Lays the window out and lists the texts shown under root (not those typed into fields). */
	protected static List<String> texts(View root) {
		layout(root.getRootView());
		List<String> out = new ArrayList<>();
		collectTexts(root, out);
		return out;
	}

	private static void collectTexts(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && !(v instanceof EditText)) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The first text view under root with exactly this text, or null. */
	protected static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The shown child of the group (a list row) whose texts include this one. */
	protected static View childShowing(ViewGroup group, String text) {
		List<String> all = texts(group);
		for (int i = 0; i < group.getChildCount(); i++) {
			if (texts(group.getChildAt(i)).contains(text)) {
				return group.getChildAt(i);
			}
		}
		throw new AssertionError("nothing shows " + text + " in " + all);
	}

	/** Taps the list row showing this text, as a finger does (the list's item click). */
	protected static void tapRow(AbsListView list, String text) {
		View row = childShowing(list, text);
		int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	/** The text of this id in each row the list's adapter draws (rows without one are passed over). */
	protected static List<String> rowTexts(AdapterView<?> list, int id) {
		List<String> out = new ArrayList<>();
		Adapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			TextView t = a.getView(i, null, list).findViewById(id);
			if (t != null) {
				out.add(t.getText().toString());
			}
		}
		return out;
	}

	/** Lays the window out; the texts of this id in the list's rows drawn with a size. */
	protected static List<String> shownRows(ListView list, int id) {
		layout(list.getRootView());
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(id);
			if (t != null && t.getWidth() > 0 && t.getHeight() > 0) {
				out.add(t.getText().toString());
			}
		}
		return out;
	}

	/** Sends one touch event at (20, y), as a finger does. */
	protected static void touch(View view, int action, float y) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 20, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags the picture down by 150 px: it follows the finger vertically only. */
	protected static void dragsVertically(ImageView picture) {
		touch(picture, MotionEvent.ACTION_DOWN, 100);
		touch(picture, MotionEvent.ACTION_MOVE, 250);
		touch(picture, MotionEvent.ACTION_UP, 250);
		float[] values = new float[9];
		picture.getImageMatrix().getValues(values);
		assertEquals(150f, values[Matrix.MTRANS_Y], 0.01f);
		assertEquals(0f, values[Matrix.MTRANS_X], 0.01f);
	}

	/** The HTML the web view was given with a base URL, once it has it. */
	protected static String html(WebView web) {
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The HTML the text detail screen shows once the server answered. */
	protected static String page(BasTextActivity detail) {
		WebView web = detail.findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** An account registered through the server's calls, as from another phone; its account is the returned number. */
	protected static String newAccount(String password) throws Exception {
		String phone = String.format("139%08d", new Random().nextInt(100000000));
		call("/appRegister/send?type=0&phone=" + phone);
		call("/appRegister/registerUser?phone=" + phone + "&code=" + server.smsCode(phone) + "&pwd=" + MD5Util.Md5(password));
		return phone;
	}

	/** Calls the server's data path with a GET and reads the answer to its end. */
	protected static void call(String pathAndQuery) throws Exception {
		try (InputStream in = withToken(server.baseUrl() + "/czgh-ws/v1" + pathAndQuery).openStream()) {
			while (in.read() >= 0) {
			}
		}
	}

	/** The URL of a data call with the token of the app's login, as a tool of the logged-in user sends it. */
	/** Sends a registration for approval as another phone would, so the administrators get a to-do of type 1001. */
	protected static void registrationToApprove(String name) throws Exception {
		String json = new JSONObject().put("name", name).put("mobile", String.format("137%08d", (int) (Math.random() * 1e8)))
				.put("password", "").put("dept_id", "3").put("nature", "").put("email", "").toString();
		String body = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<n:register xmlns:n=\"http://webservice.example/\"><arg0>" + json + "</arg0></n:register></soap:Body></soap:Envelope>";
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/czjxwoa/PhoneService2Impl").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
	}

	protected static URL withToken(String url) throws Exception {
		String token = new SharedPreferencesManager(RuntimeEnvironment.getApplication()).readUserToken();
		return new URL(url + (url.contains("?") ? "&" : "?") + "token=" + token);
	}

	protected static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
