/*
 * Bundles a request's listener, the class of the expected result and, after a blocking call, the
 * raw response, for the callbacks to read.
 */
package com.android.okhttp3.listener;

import okhttp3.Response;

/**
 * What a request hands its callback: the listener to notify, the class the caller expects,
 * and (for synchronous calls) the raw response once it has arrived.
 */
public class DisposeDataHandle {

    public DisposeDataListener mListener;
    public Class<?> mClass;
    /**
     * Set by CommonOkHttpClient's blocking calls before their callback runs.
     */
    public Response response;

    public DisposeDataHandle(DisposeDataListener listener, Class<?> clazz) {
        mListener = listener;
        mClass = clazz;
    }
}
