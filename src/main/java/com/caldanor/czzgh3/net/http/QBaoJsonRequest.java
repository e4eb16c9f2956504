/*
 * Extends Volley's Request. Params gathered by addParams feed either getUrl for GET or getParams
 * for the form body. jsonBody, when a subclass sets it before queueing, replaces the form in
 * getBody and getBodyContentType. parseNetworkResponse checks the envelope and builds T, then
 * deliverResponse passes T, together with the request, to the listener.
 */
package com.caldanor.czzgh3.net.http;

import com.android.volley.CommonFailError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request to the app's server. GET sends the params in the query string, POST as a form (or the
 * JSON body a subclass sets). The answer envelope {returnCode, description, data} is parsed into
 * clazz; a returnCode other than SUCCESS goes to the error listener as a CommonFailError with the
 * description. An expired session answers HTTP 401/403, which reaches the error listener as an
 * AuthFailureError. Points a call earned (the envelope's "integral" array) are stored for the popups.
 */
public class QBaoJsonRequest<T> extends Request<T> {

    /**
     * The returnCode that means success. Any other value is a failure, including a missing
     * returnCode, which optInt reads as 0.
     */
    public static final int SUCCESS = 1;

    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    /**
     * LinkedHashMap keeps params in insertion order in the query string and in the form body.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    /**
     * Null means a form body. Subclasses set it in their constructors, before the request is
     * queued.
     */
    protected JSONObject jsonBody;

    public QBaoJsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    public void addParams(Map<String, ?> params) {
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // Values are turned into strings and null becomes "". For example, {page: 2, q: null}
            // stores "2" and "". A repeated key keeps its last value.
            this.params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // Only a GET that has params changes the URL; other methods send params in the body
        // through getParams.
        if (getMethod() != Method.GET || params.isEmpty()) return url;
        // Joins with "&" when the URL already has a query, such as "?a=1", and with "?" otherwise.
        return url + (url.contains("?") ? "&" : "?") + encodeParameters(params);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getBodyContentType() {
        return jsonBody != null ? "application/json; charset=UTF-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() {
        // With no JSON body, the base class builds the body from getParams.
        if (jsonBody == null) return super.getBody();
        try {
            return jsonBody.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this is not expected to throw.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is always decoded as UTF-8, whatever charset the response headers name.
            String text = new String(response.data, "UTF-8");
            JSONObject envelope = new JSONObject(text);
            if (envelope.optInt("returnCode") != SUCCESS) {
                // A failing envelope never reaches Gson or the points step. Its description, or ""
                // if absent, becomes the error message.
                return Response.error(new CommonFailError(envelope.optString("description")));
            }
            // Points the call earned: kept for the popups the screens show on their next resume.
            JSONArray awards = envelope.optJSONArray("integral");
            // Only a non-empty array is written, so an answer without points writes nothing.
            if (awards != null && awards.length() > 0) {
                new SharedPreferencesManager(DingDingApplication.getInstance()).writeUseIntegral(awards.toString());
            }
            // For JSONObject.class the envelope itself is returned. Any other class is built by
            // Gson from the whole text, so clazz must mirror the envelope, as QBStringDataModel
            // does, not just data.
            return Response.success(clazz == JSONObject.class ? clazz.cast(envelope) : new Gson().fromJson(text, clazz));
        } catch (Exception e) {
            // Any exception, such as malformed JSON or a Gson type mismatch, becomes a ParseError
            // for the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Passes the request along with the parsed value to the listener.
        listener.onResponse(this, response);
    }
}
