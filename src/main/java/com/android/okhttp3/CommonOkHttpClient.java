/*
 * Sends OkHttp requests for the app, either queued or on the calling thread, and routes the
 * outcome through a callback built from the handle. get and post differ only by name, since the
 * HTTP method comes from the Request: both go to enqueue, while getSYNC and postSYNC go to
 * execute.
 */
package com.android.okhttp3;

import com.android.okhttp3.listener.DisposeDataHandle;
import com.android.okhttp3.response.CommonCallback;
import com.android.okhttp3.response.CommonCallbackSYNC;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends requests on one shared OkHttpClient. The callbacks deliver the result to the handle's
 * listener on the main thread. The SYNC calls block the calling thread (not the main thread)
 * until the response is there and keep it in the handle.
 */
public class CommonOkHttpClient {

    private static final int TIME_OUT = 30;
    /**
     * One client for all calls, so connections and dispatcher threads are shared; connect, read
     * and write each time out after 30 s.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .build();

    public static Call get(Request request, DisposeDataHandle handle) {
        return enqueue(request, handle);
    }

    public static Call post(Request request, DisposeDataHandle handle) {
        return enqueue(request, handle);
    }

    public static Call getSYNC(Request request, DisposeDataHandle handle) {
        return execute(request, handle);
    }

    public static Call postSYNC(Request request, DisposeDataHandle handle) {
        return execute(request, handle);
    }

    private static Call enqueue(Request request, DisposeDataHandle handle) {
        Call call = sClient.newCall(request);
        // Returns at once; OkHttp runs the call on its dispatcher thread and CommonCallback
        // receives the result.
        call.enqueue(new CommonCallback(handle));
        return call;
    }

    private static Call execute(Request request, DisposeDataHandle handle) {
        Call call = sClient.newCall(request);
        // The callback is driven by hand here, not by OkHttp, so its methods start on this thread.
        CommonCallbackSYNC callback = new CommonCallbackSYNC(handle);
        try {
            // Blocks until the response headers arrive; the response is stored before the callback
            // sees it, so the caller can read it from the handle afterwards.
            handle.response = call.execute();
            callback.onResponse(call, handle.response);
        } catch (IOException e) {
            // A timeout or network error goes to onFailure, and handle.response keeps its previous
            // value.
            callback.onFailure(call, e);
        }
        // The returned call has already been executed.
        return call;
    }
}
