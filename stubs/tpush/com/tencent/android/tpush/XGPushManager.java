// Stand-in for Tencent XG push's XGPushManager: no push service is reached. Registration succeeds
// without effect and no notification ever arrives.
package com.tencent.android.tpush;

import android.content.Context;

/**
 * Every method has an empty body and ignores its arguments.
 */
public class XGPushManager {

    /** No notification arrives here, so the callback is never called. */
    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
    }

    public static void registerPush(Context context, String account) {
    }

    public static void unregisterPush(Context context) {
    }

    public static void clearLocalNotifications(Context context) {
    }
}
