package com.caldanor.czzgh3.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.activity.IMLoginActivity;
import com.caldanor.czzgh3.activity.MainActivity_new;
import com.caldanor.czzgh3.activity.PersonInfoActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/** The Base* error paths: a refused call, a failed transport, an expired session. */
public class QBaoJsonRequestCoreTest extends AppTest {

	private static PersonInfoActivity person(String memberId) {
		return start(PersonInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class)
				.putExtra("data", memberId));
	}

	@Test
	public void refusedCallShowsTheServersDescription() {
		PersonInfoActivity screen = person("999999");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("999999"));
		assertEquals("", text(screen, R.id.username));
	}

	@Test
	public void transportFailuresShowTheirMessage() throws Exception {
		PersonInfoActivity screen = person("1");
		waitFor(() -> !text(screen, R.id.username).isEmpty());

		screen.getDataFromServer(Request.Method.GET, ServerUrl.SERVER + ServerUrl.V1 + "/no/such/call", null,
				QBStringDataModel.class, NONE, screen.mErrorListener);
		waitForToast();
		assertEquals(screen.getString(R.string.connect_default_error), ShadowToast.getTextOfLatestToast());

		int closed;
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = socket.getLocalPort();
		}
		screen.getDataFromServer(Request.Method.GET, "http://127.0.0.1:" + closed + "/czgh-ws/v1/appLogin/getUserDetail", null,
				QBStringDataModel.class, NONE, screen.mErrorListener);
		waitForToast();
		assertEquals(screen.getString(R.string.no_active_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anExpiredSessionLogsOutFromAScreenAndFromATab() throws Exception {
		// A server whose session has ended answers 401.
		HttpServer expired = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		expired.createContext("/", ex -> {
			ex.sendResponseHeaders(401, -1);
			ex.close();
		});
		expired.start();
		String url = "http://127.0.0.1:" + expired.getAddress().getPort() + "/czgh-ws/v1/appLogin/getUserDetail";
		try {
			PersonInfoActivity screen = person("1");
			new SharedPreferencesManager(screen).writeIsLogined(true);
			screen.getDataFromServer(Request.Method.GET, url, null, QBStringDataModel.class, NONE, screen.mErrorListener);
			waitForToast();
			assertEquals("会话过期，请重新登陆应用", ShadowToast.getTextOfLatestToast());
			assertEquals(IMLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			assertFalse(new SharedPreferencesManager(screen).readIsLogined());

			MainActivity_new home = start(MainActivity_new.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity_new.class));
			BaseFragment tab = (BaseFragment) home.getSupportFragmentManager().getFragments().get(0);
			new SharedPreferencesManager(home).writeIsLogined(true);
			shadowOf(home).clearNextStartedActivities();
			tab.getDataFromServer(Request.Method.GET, url, null, QBStringDataModel.class, NONE, tab.mErrorListener);
			waitForToast();
			assertEquals(IMLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			assertFalse(new SharedPreferencesManager(home).readIsLogined());
		} finally {
			expired.stop(0);
		}
	}

	private static final Response.Listener<QBStringDataModel> NONE = (request, model) -> { };

	/** Waits for the toast the screen's error listener shows. */
	private static void waitForToast() {
		int shown = ShadowToast.shownToastCount();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
	}
}
