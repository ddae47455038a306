/*
 * Wraps an UnreadNotificationCount passed to the constructor and returns that same object,
 * unchanged, from getUnreadCount.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.UnreadNotificationCount;

public class CountUnreadNotificationsEvent {
    private UnreadNotificationCount unreadCount;

    public CountUnreadNotificationsEvent(UnreadNotificationCount unreadCount) {
        this.unreadCount = unreadCount;
    }

    public UnreadNotificationCount getUnreadCount() {
        return unreadCount;
    }
}
