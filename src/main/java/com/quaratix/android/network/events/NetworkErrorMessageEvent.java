/*
 * Keeps the Throwable passed to its constructor in a private field.
 */
package com.quaratix.android.network.events;

public class NetworkErrorMessageEvent {
    private Throwable error;

    public NetworkErrorMessageEvent(Throwable error) {
        this.error = error;
    }
}
