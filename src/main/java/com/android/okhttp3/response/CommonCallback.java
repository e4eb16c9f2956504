/*
 * OkHttp callback that reads the whole response body on the network thread and classifies the
 * result by HTTP status. It then posts every outcome to the main looper, so the listener always
 * runs on the UI thread. A 200 body is HTML-unescaped, parsed as JSON and checked for returnCode 1
 * before onSuccess receives the JSONObject. Every other path calls onFailure with an
 * OkHttpException whose negative code tells the cases apart.
 */
package com.android.okhttp3.response;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.android.okhttp3.exception.OkHttpException;
import com.android.okhttp3.listener.DisposeDataHandle;
import com.android.okhttp3.listener.DisposeDataListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONObject;

public class CommonCallback implements Callback {


    protected final String RESULT_CODE = "returnCode"; // 有返回则对于http请求来说是成功的，但还有可能是业务逻辑上的错误
    protected final int RESULT_CODE_VALUE = 1;//成功返回值为1

    protected final String RES_MSG = "description";

    /**
     * Status mapping used below: 401 gives -6, 403 gives -5, 500 gives -4, 504 and IOExceptions
     * give -1, and 404 or any other status gives -2.
     */
    protected final int NETWORK_ERROR = -1; // the network relative error
    protected final int JSON_ERROR = -2; // the JSON relative error
    protected final int OTHER_ERROR = -3; // the unknown error
    protected final int SERVER_ERROR=-4; //500   服务器异常
    protected final int NO_AUTHORITY_ERROR=-5; //403   没有权限
    protected final int SESSION_EXPIRATION_ERROR=-6; //401  session 过期


    /**
     * 将其它线程的数据转发到UI线程
     */
    private Handler mDeliveryHandler;
    private DisposeDataListener mListener;
    private Class<?> mClass;

    public CommonCallback(DisposeDataHandle handle) {
        this.mListener = handle.mListener;
        this.mClass = handle.mClass;
        this.mDeliveryHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(@NonNull final Call call, @NonNull final IOException ioexception) {
        // IOExceptions, such as no connection, a timeout or a cancellation, pass the exception
        // itself rather than a string as the message.
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFailure(new OkHttpException(NETWORK_ERROR, ioexception));
            }
        });
    }

    @Override
    public void onResponse(@NonNull final Call call, @NonNull final Response response) throws IOException {
        // The body is read here, off the main thread, and kept as a string because an OkHttp body
        // can be consumed only once and is closed by string(); the posted Runnables use this copy.
        final String result = response.body().string();
        // Only an exact 200 counts as success; 201 or 204 fall to the final else and become
        // JSON_ERROR with the raw body.
        if (response.code() == 200) {
            mDeliveryHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleResponse(result);
                }
            });
        } else if (response.code() == 401) {  //session 过期
            mDeliveryHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onFailure(new OkHttpException(SESSION_EXPIRATION_ERROR, result));
                }
            });
        } else if (response.code() == 403) { //没有权限
            mDeliveryHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onFailure(new OkHttpException(NO_AUTHORITY_ERROR, result));
                }
            });
        } else if (response.code() == 500) { //服务器内部错误
            mDeliveryHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onFailure(new OkHttpException(SERVER_ERROR, result));
                }
            });
        }else if (response.code() == 504) {  //http超时
            mDeliveryHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onFailure(new OkHttpException(NETWORK_ERROR, result));
                }
            });
        } else if (response.code() == 404) {  //资源未找到
            mDeliveryHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A 404 drops the body and sends a fixed message instead.
                    mListener.onFailure(new OkHttpException(JSON_ERROR, "数据加载异常"));
                }
            });
        } else {
            mDeliveryHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onFailure(new OkHttpException(JSON_ERROR, result));
                }
            });
        }
    }

    /**
     * 解析返回的json并回调结果
     *
     * @param object
     */
    private void handleResponse(Object object) {
        // A blank 200 body never reaches the JSON parser; it is reported as NETWORK_ERROR.
        if (object == null || object.toString().trim().equals("")) {
            mListener.onFailure(new OkHttpException(NETWORK_ERROR, RES_MSG));
            return;
        }
        try {
            // Entities are decoded before parsing, so {&quot;returnCode&quot;:1} becomes
            // {"returnCode":1}; without this step, an entity-encoded body would fail to parse.
            String responseStr = StringEscapeUtils.unescapeHtml(object.toString());

            JSONObject result = new JSONObject(responseStr);
            if (result.has(RESULT_CODE)) {
                // getInt accepts 1 or "1". For example, {"returnCode":1,...} calls onSuccess with
                // the whole object, while {"returnCode":0,"description":"x"} calls onFailure with
                // OTHER_ERROR and "x". A non-numeric code or a missing description throws and
                // lands in the catch.
                if (result.getInt(RESULT_CODE) == RESULT_CODE_VALUE) {
                    mListener.onSuccess(result);
                } else {
                    //业务返回码非成功，回调描述信息
                    mListener.onFailure(new OkHttpException(OTHER_ERROR, result.get(RES_MSG)));
                }
            } else {
                mListener.onFailure(new OkHttpException(JSON_ERROR, responseStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Catches parse errors and anything the listener throws inside the try, so an
            // exception from onSuccess leads to a further onFailure with OTHER_ERROR and the
            // exception message.
            mListener.onFailure(new OkHttpException(OTHER_ERROR, e.getMessage()));
        }
    }
}
