/*
 * Turns a URL and RequestParams into OkHttp requests: GET parameters go into the query string,
 * POST parameters into a url-encoded form body, and a ready body can be posted as it is.
 */
package com.android.okhttp3.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds the okhttp requests RequestCenter sends.
 */
public class CommonRequest {

    /** A GET of url with the params appended to its query string. */
    public static Request createGetRequest(String url, RequestParams params) {
        // HttpUrl.get throws IllegalArgumentException for a malformed or non-http(s) URL.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                // addQueryParameter encodes keys and values, so they are passed raw; parameters
                // already in url are kept, and a key already there is appended, not replaced.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(builder.build()).get().build();
    }

    /** A POST of the params as a url-encoded form. */
    public static Request createPostRequest(String url, RequestParams params) {
        // With null or empty params the body is an empty form, still sent as a POST.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                // Fields are url-encoded and follow the insertion order of the LinkedHashMap.
                body.add(entry.getKey(), entry.getValue());
            }
        }
        return createPostRequest(url, body.build());
    }

    /** A POST of the given body, e.g. a multipart body of files. */
    public static Request createPostRequest(String url, RequestBody body) {
        // Any body type works, e.g. the MultipartBody that FileUploadManager builds.
        return new Request.Builder().url(url).post(body).build();
    }
}
