// Stand-in for the modified Volley library's CookieManager: keeps the cookies the server sets
// (the session cookie) and sends them with later requests.
package com.android.volley;

import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one value per cookie name and sends all of them to every host, ignoring domain, path and
 * expiry; a Set-Cookie with Max-Age 0 drops that name.
 */
public class CookieManager {

    private static CookieManager instance;
    private final Map<String, String> cookies = new LinkedHashMap<String, String>();

    /** The one manager of the app, made on first call. */
    public static synchronized CookieManager createInstance() {
        if (instance == null) instance = new CookieManager();
        return instance;
    }

    public synchronized void addCookies(HttpURLConnection connection) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> c : cookies.entrySet()) {
            if (sb.length() > 0) sb.append("; ");
            sb.append(c.getKey()).append('=').append(c.getValue());
        }
        if (sb.length() > 0) connection.setRequestProperty("Cookie", sb.toString());
    }

    public synchronized void saveCookies(HttpURLConnection connection) {
        for (Map.Entry<String, List<String>> h : connection.getHeaderFields().entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(h.getKey())) continue;
            for (String value : h.getValue()) {
                for (HttpCookie c : HttpCookie.parse(value)) {
                    if (c.getMaxAge() == 0) cookies.remove(c.getName());
                    else cookies.put(c.getName(), c.getValue());
                }
            }
        }
    }
}
