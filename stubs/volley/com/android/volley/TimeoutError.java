// Stand-in for Volley's TimeoutError: the server did not answer in time.
package com.android.volley;

public class TimeoutError extends VolleyError {
    public TimeoutError() {
        super();
    }
}
