// Stand-in for the modified Volley library's Response with its two-argument listeners.
package com.android.volley;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(Request<?> request, T response);
    }

    public interface ErrorListener {
        void onErrorResponse(Request<?> request, VolleyError error);
    }

    public final T result;
    public final VolleyError error;

    private Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result) {
        return new Response<T>(result, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
