/*
 * Static entry points that turn a URL plus parameters into a request through CommonRequest and
 * hand it to CommonOkHttpClient, together with a DisposeDataHandle wrapping the caller's listener
 * and target class. Each public method only forwards to a private helper, so the client method
 * that helper calls decides the variant: get or post, the SYNC pair through getSYNC and postSYNC,
 * and upload through the RequestBody overload of postRequest. The listener is never called here;
 * results come back later through the handle.
 */
package com.android.okhttp3.requestCenterUtils;

import com.android.okhttp3.CommonOkHttpClient;
import com.android.okhttp3.listener.DisposeDataHandle;
import com.android.okhttp3.listener.DisposeDataListener;
import com.android.okhttp3.request.CommonRequest;
import com.android.okhttp3.request.RequestParams;

import okhttp3.RequestBody;

public class RequestCenter {

    /**
     * 发送get请求
     * @param url
     * @param params
     * @param listener
     * @param clazz
     */
    private static void getRequest(String url, RequestParams params, DisposeDataListener listener, Class<?> clazz) {
        // A new handle is built for every call, so one listener can serve several requests without
        // them sharing a handle.
        CommonOkHttpClient.get(CommonRequest.createGetRequest(url, params), new DisposeDataHandle(listener, clazz));
    }

    /**
     * 发送post请求
     * @param url
     * @param params
     * @param listener
     * @param clazz
     */
    private static void postRequest(String url, RequestParams params, DisposeDataListener listener, Class<?> clazz) {
        CommonOkHttpClient.post(CommonRequest.createPostRequest(url, params), new DisposeDataHandle(listener, clazz));
    }

    /**
     * get请求
     * @param params
     * @param listener
     * @param clazz
     */
    public static void requestGetRecommandData(String url, RequestParams params, DisposeDataListener listener, Class<?> clazz) {
        // Thin public wrapper; url, params, listener and clazz pass through unchanged.
        getRequest(url, params, listener, clazz);
    }

    /**
     * post请求
     * @param params
     * @param listener
     * @param clazz
     */
    public static void requestPostRecommandData(String url, RequestParams params, DisposeDataListener listener, Class<?> clazz) {
        postRequest(url, params, listener, clazz);
    }

    /**
     * 发送post请求  文件上传
     * @param url
     * @param params
     * @param listener
     * @param clazz
     */
    private static void postRequest(String url, RequestBody params, DisposeDataListener listener, Class<?> clazz) {
        // The overload is picked at compile time by the static type of params: passing a
        // RequestBody selects this one, and passing RequestParams selects the one above.
        CommonOkHttpClient.post(CommonRequest.createPostRequest(url, params), new DisposeDataHandle(listener, clazz));
    }

    /**
     * postUpLoad请求  文件上传
     * @param params
     * @param listener
     * @param clazz
     */
    public static void requestPostUpLoadData(String url, RequestBody params, DisposeDataListener listener, Class<?> clazz) {
        postRequest(url, params, listener, clazz);
    }


    /**
     * 发送get请求 同步请求
     * @param url
     * @param params
     * @param listener
     * @param clazz
     */
    private static void getRequestSYNC(String url, RequestParams params, DisposeDataListener listener, Class<?> clazz) {
        // The request is built the same way as in getRequest; only the client method differs,
        // getSYNC instead of get.
        CommonOkHttpClient.getSYNC(CommonRequest.createGetRequest(url, params), new DisposeDataHandle(listener, clazz));
    }

    /**
     * 发送post请求 同步请求
     * @param url
     * @param params
     * @param listener
     * @param clazz
     */
    private static void postRequestSYNC(String url, RequestParams params, DisposeDataListener listener, Class<?> clazz) {
        CommonOkHttpClient.postSYNC(CommonRequest.createPostRequest(url, params), new DisposeDataHandle(listener, clazz));
    }

    /**
     * get请求 同步请求
     * @param params
     * @param listener
     * @param clazz
     */
    public static void requestGetRecommandDataSYNC(String url, RequestParams params, DisposeDataListener listener, Class<?> clazz) {
        // Callers pick the async or SYNC path by method name; the arguments are identical to
        // requestGetRecommandData.
        getRequestSYNC(url, params, listener, clazz);
    }

    /**
     * post请求 同步请求
     * @param params
     * @param listener
     * @param clazz
     */
    public static void requestPostRecommandDataSYNC(String url, RequestParams params, DisposeDataListener listener, Class<?> clazz) {
        postRequestSYNC(url, params, listener, clazz);
    }
}
