/*
 * Passes JSONObject.class so that QBaoJsonRequest hands the parsed envelope itself to the listener
 * without Gson. A failing returnCode still goes to the error listener.
 */
package com.caldanor.czzgh3.net.http;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.Map;

/**
 * Request whose listener gets the whole answer envelope as a JSONObject. jsonRequest, when not
 * null, is sent as a JSON body instead of the form params.
 */
public class QBJsonObjectRequest extends QBaoJsonRequest<JSONObject> {

    public QBJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, JSONObject.class, listener, errorListener);
        jsonBody = jsonRequest;
    }

    public void setParams(Map<String, String> params) {
        // A null map is ignored; otherwise the entries are merged into the params, replacing
        // values under the same keys.
        if (params != null) addParams(params);
    }
}
