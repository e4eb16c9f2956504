/*
 * Callback contract through which request results or failures reach callers.
 */
package com.android.okhttp3.listener;

public interface DisposeDataListener {
    /**
     * http请求成功时回调
     */
    public void onSuccess(Object o);
    /**
     * http请求失败时回调
     */
    public void onFailure(Object o);
}
