// Stands in for com.tencent.smtt.sdk.QbSdk of the Tencent X5 (TBS) browser SDK: there is no X5 core to set up,
// so initialisation reports on the main thread that the core is ready and the system WebView is used (isX5 false).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    /** The listener hears of the X5 core download and install, which never happen here. */
    public static void setTbsListener(TbsListener listener) {
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        });
    }
}
