// Stand-in for Tencent XG push's XGPushNotifactionCallback: lets the app handle an arriving notification.
package com.tencent.android.tpush;

/**
 * Has one method, so a lambda can implement it.
 */
public interface XGPushNotifactionCallback {

    void handleNotify(XGNotifaction notifaction);
}
