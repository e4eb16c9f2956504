/*
 * Drives PersonInfoActivity and MainActivity_new into the error paths of their server calls while
 * logged in. The refused-call test asks for an unknown member id. The transport test calls
 * getDataFromServer directly, once with a bad path and once with a port nothing listens on. The
 * session test makes the server forget logins and expects a return to IMLoginActivity with the
 * login flag cleared. Toasts carry the visible result, so waitForToast counts toasts rather than
 * reading the latest text.
 */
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
import com.caldanor.czzgh3.activity.IMLoginActivity;
import com.caldanor.czzgh3.activity.MainActivity_new;
import com.caldanor.czzgh3.activity.PersonInfoActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

/** The Base* error paths: a refused call, a failed transport, an expired session. */
public class QBaoJsonRequestCoreTest extends AppTest {

	@Before
	public void logIn() {
		loginAs("lisi", "Test1234");
	}

	/**
	 * Starts the person screen with memberId as its data extra, which selects the member whose
	 * details the screen loads.
	 */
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
		// The first load must finish first, so any toast it shows cannot be mistaken for the ones
		// checked below.
		waitFor(() -> !text(screen, R.id.username).isEmpty());

		screen.getDataFromServer(Request.Method.GET, ServerUrl.SERVER + ServerUrl.V1 + "/no/such/call", null,
				QBStringDataModel.class, NONE, screen.mErrorListener);
		waitForToast();
		assertEquals(screen.getString(R.string.connect_default_error), ShadowToast.getTextOfLatestToast());

		int closed;
		// Port 0 lets the system pick a free loopback port. Closing the socket at once leaves a
		// port with no listener, so the call below is refused at connection.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = socket.getLocalPort();
		}
		screen.getDataFromServer(Request.Method.GET, "http://127.0.0.1:" + closed + "/czgh-ws/v1/appLogin/getUserDetail", null,
				QBStringDataModel.class, NONE, screen.mErrorListener);
		waitForToast();
		assertEquals(screen.getString(R.string.no_active_network), ShadowToast.getTextOfLatestToast());
	}

	/** When the server has forgotten the login (a restart), the next data call returns the user to the login screen. */
	@Test
	public void aForgottenSessionLogsOutFromAScreenAndFromATab() {
		server.forgetLogins();
		// A data call from a single screen must open the login screen.
		next(person("1"), IMLoginActivity.class);
		assertEquals("会话过期，请重新登陆应用", ShadowToast.getTextOfLatestToast());
		assertFalse(new SharedPreferencesManager(RuntimeEnvironment.getApplication()).readIsLogined());

		loginAs("lisi", "Test1234");
		server.forgetLogins();
		// The same holds for the home screen's loads.
		next(start(MainActivity_new.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity_new.class)), IMLoginActivity.class);
		assertFalse(new SharedPreferencesManager(RuntimeEnvironment.getApplication()).readIsLogined());
	}

	private static final Response.Listener<QBStringDataModel> NONE = (request, model) -> { };

	/** Waits for the toast the screen's error listener shows. */
	private static void waitForToast() {
		// Counting toasts before and after, rather than reading the latest text, keeps an earlier
		// toast with the same text from ending the wait.
		int shown = ShadowToast.shownToastCount();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
	}
}
