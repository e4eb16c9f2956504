// Stand-in for Volley's AuthFailureError: the server refused the request (HTTP 401/403, session expired).
package com.android.volley;

/**
 * Only the NetworkResponse constructor is kept, unlike Volley's, which has several.
 */
public class AuthFailureError extends VolleyError {
    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
