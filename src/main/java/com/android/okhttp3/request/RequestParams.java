/*
 * Holds a request's string parameters in insertion order, so they are sent in the order they were
 * put.
 */
package com.android.okhttp3.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a request: query parameters of a GET, form fields of a POST.
 */
public class RequestParams {

    public final Map<String, String> urlParams = new LinkedHashMap<String, String>();

    public RequestParams() {
    }

    public RequestParams(Map<String, String> source) {
        // Copies the entries; later changes to source do not reach this map.
        urlParams.putAll(source);
    }

    public void put(String key, String value) {
        // A repeated key replaces the earlier value but keeps its original position.
        urlParams.put(key, value);
    }
}
