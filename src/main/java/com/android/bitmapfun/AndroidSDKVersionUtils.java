/*
 * Reports whether the running Android release is 3.0 (API 11) or newer.
 */
package com.android.bitmapfun;

import android.os.Build;

public class AndroidSDKVersionUtils {

    /** True from Android 3.0 (API 11) on, where a plain BitmapDrawable is used. */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
