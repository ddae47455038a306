/*
 * Carries a list of NotificationModel objects. getNotifications returns the stored ArrayList
 * itself, so receivers share one mutable list.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.NotificationModel;

import java.util.ArrayList;

public class NotificationListEvent {
    private ArrayList<NotificationModel> notifications;

    public NotificationListEvent(ArrayList<NotificationModel> notifications) {
        this.notifications = notifications;
    }

    public ArrayList<NotificationModel> getNotifications() {
        return notifications;
    }
}
