/*
 * Sets jsonBody so that QBaoJsonRequest sends body as application/json. A null body falls back to
 * posting the form params.
 */
package com.caldanor.czzgh3.net.http;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * POST request with a JSON body; the answer envelope is parsed into clazz.
 */
public class PostJsonRequest<T> extends QBaoJsonRequest<T> {

    public PostJsonRequest(String url, Class<T> clazz, JSONObject body, Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, url, clazz, listener, errorListener);
        jsonBody = body;
    }
}
