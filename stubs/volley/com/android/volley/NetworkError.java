// Stand-in for Volley's NetworkError: the network failed.
package com.android.volley;

/**
 * Only the Throwable constructor is kept.
 */
public class NetworkError extends VolleyError {
    public NetworkError(Throwable cause) {
        super(cause);
    }
}
