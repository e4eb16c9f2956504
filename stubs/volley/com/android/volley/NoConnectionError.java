// Stand-in for Volley's NoConnectionError: the server could not be reached.
package com.android.volley;

/**
 * Only the Throwable constructor is kept.
 */
public class NoConnectionError extends NetworkError {
    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
