// Stand-in for Tencent XG push's XGNotifaction: a pushed notification the app may change and show.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Holds the values it is built with, unchanged; doNotify posts the held Notification under the
 * held id through the context's NotificationManager.
 */
public class XGNotifaction {

    private final Context context;
    private final int id;
    private final Notification notifaction;
    private final String title;
    private final String content;
    private final String customContent;

    public XGNotifaction(Context context, int id, Notification notifaction, String title, String content,
                         String customContent) {
        this.context = context;
        this.id = id;
        this.notifaction = notifaction;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public Notification getNotifaction() {
        return notifaction;
    }

    /** Shows the notification. */
    public void doNotify() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notifaction);
    }
}
