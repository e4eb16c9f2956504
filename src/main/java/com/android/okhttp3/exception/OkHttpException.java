/*
 * Carries the message of a failed request to the listener as an exception; the error code passed
 * in is not stored.
 */
package com.android.okhttp3.exception;

/**
 * A failed request as the listener's onFailure receives it. The callbacks pass one of their error
 * codes and the message (an IOException, the response text or the server's description); the
 * message is kept, as nothing reads the code.
 */
public class OkHttpException extends Exception {

    public OkHttpException(int ecode, Object emsg) {
        // String.valueOf turns a null message into the text "null" and any other object into its
        // toString.
        super(String.valueOf(emsg));
    }
}
