// Stand-in for Volley's NetworkResponse: status code and body of an HTTP answer.
package com.android.volley;

/**
 * Holds only the status and body, unlike Volley's, which also keeps the headers and timing.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
