package com.android.okhttp3.exception;

/**
 * A failed request as the listener's onFailure receives it: one of the callbacks' error codes
 * and the message (an IOException, the response text or the server's description).
 */
public class OkHttpException extends Exception {

    private final int ecode;
    private final Object emsg;

    public OkHttpException(int ecode, Object emsg) {
        super(String.valueOf(emsg));
        this.ecode = ecode;
        this.emsg = emsg;
    }

    public int getEcode() {
        return ecode;
    }

    public Object getEmsg() {
        return emsg;
    }
}
