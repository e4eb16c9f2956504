// Stand-in for Volley's toolbox.Volley: makes the app's request queue.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    /** A queue over the given stack, or over HttpURLConnection when it is null. */
    public static RequestQueue newRequestQueue(Context context, HurlStack stack) {
        // The context is ignored here; Volley's own uses it for a disk cache.
        return new RequestQueue(stack != null ? stack : new HurlStack());
    }
}
