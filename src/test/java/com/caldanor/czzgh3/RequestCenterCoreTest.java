/*
 * Drives RequestCenter's calls against the stub server and waits on the main looper for the
 * listener's callbacks. The listener stores the latest success or failure in atomic references,
 * which both worker and main threads touch; each test gets fresh references, because JUnit builds
 * a new instance per test. The upload test sends a multipart file and reads it back from the
 * server. The other test checks the failure messages for a refused token and for a missing path,
 * over asynchronous GET and POST and the synchronous GET.
 */
package com.caldanor.czzgh3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.okhttp3.exception.OkHttpException;
import com.android.okhttp3.listener.DisposeDataListener;
import com.android.okhttp3.request.RequestParams;
import com.android.okhttp3.requestCenterUtils.RequestCenter;
import com.android.okhttp3.urlConstant.ServerUrl;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** RequestCenter's okhttp calls against the server: success, a refused call, a missing path. */
public class RequestCenterCoreTest extends AppTest {

	private final AtomicReference<Object> success = new AtomicReference<>(), failure = new AtomicReference<>();
	private final DisposeDataListener listener = new DisposeDataListener() {
		public void onSuccess(Object o) {
			success.set(o);
		}

		public void onFailure(Object o) {
			failure.set(o);
		}
	};

	@Test
	public void uploadReachesTheServerAndTheEnvelopeComesBackAsJson() throws Exception {
		// nanoTime makes the bytes differ on each run, so reading them back proves that this
		// upload was stored.
		byte[] content = ("upload " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
		RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("file", "note.txt", RequestBody.create(MediaType.parse("text/plain"), content)).build();
		RequestCenter.requestPostUpLoadData(ServerUrl.UPLOAD, body, listener, null);
		waitFor(() -> success.get() != null || failure.get() != null);
		// On failure, the assertion message shows what onFailure received.
		assertTrue(String.valueOf(failure.get()), success.get() instanceof JSONObject);
		JSONObject data = ((JSONObject) success.get()).getJSONObject("data");
		// file_size is the byte count as a string: "upload 12345" is 12 bytes, giving "12".
		assertEquals(String.valueOf(content.length), data.getString("file_size"));
		// The server stored the bytes: they come back from its file path.
		try (InputStream in = new URL(ServerUrl.IP_PORT + "/czgh-web" + data.getString("file_web_path")).openStream()) {
			assertArrayEquals(content, readAll(in));
		}
	}

	@Test
	public void refusedAndMissingCallsReachOnFailureWithTheirMessages() {
		RequestParams params = new RequestParams();
		params.put("token", "not-a-token");
		RequestCenter.requestGetRecommandData(ServerUrl.LOGIN_VALID, params, listener, null);
		waitFor(() -> failure.get() != null);
		// getAndSet(null) clears the reference, so the next wait sees only the next call's
		// failure.
		OkHttpException refused = (OkHttpException) failure.getAndSet(null);
		assertEquals("登录已失效，请重新登录", refused.getMessage());

		RequestCenter.requestPostRecommandData(ServerUrl.LOGIN_CHECK, params, listener, null);
		waitFor(() -> failure.get() != null);
		OkHttpException missing = (OkHttpException) failure.getAndSet(null);
		assertEquals("数据加载异常", missing.getMessage());

		// The synchronous call blocks until the answer is there, then hands it to the main thread.
		RequestCenter.requestGetRecommandDataSYNC(ServerUrl.LOGIN_VALID, params, listener, null);
		waitFor(() -> failure.get() != null);
		assertEquals("登录已失效，请重新登录", ((OkHttpException) failure.get()).getMessage());
		// The failed synchronous call never reached onSuccess.
		assertEquals(null, success.get());
	}

}
