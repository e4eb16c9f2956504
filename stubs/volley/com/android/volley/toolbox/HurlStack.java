// Stand-in for Volley's toolbox.HurlStack: performs a request over HttpURLConnection.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.CookieManager;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HurlStack {

    private static final int TIMEOUT_MS = 15000;

    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        CookieManager cookies = CookieManager.createInstance();
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // Volley's HurlStack takes both timeouts from the request's retry policy; this stub
            // always uses 15 seconds.
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            c.setUseCaches(false);
            cookies.addCookies(c);
            byte[] body = request.getMethod() == Request.Method.POST ? request.getBody() : null;
            // Only POST and GET are sent here, and the request's own headers are never added,
            // unlike Volley's HurlStack.
            c.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = c.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = c.getResponseCode();
            cookies.saveCookies(c);
            NetworkResponse response = new NetworkResponse(status, read(status >= 400 ? c.getErrorStream() : c.getInputStream()));
            if (status == 401 || status == 403) throw new AuthFailureError(response);
            if (status < 200 || status > 299) throw new ServerError(response);
            return response;
        } catch (SocketTimeoutException e) {
            throw new TimeoutError();
        } catch (IOException e) {
            throw new NoConnectionError(e);
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
