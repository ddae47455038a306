package com.quaratix.android.network.events;

public class LogoutEvent {
    private boolean loggedOut;

    /**
     * This leaves loggedOut false, the same as passing false.
     */
    public LogoutEvent(){
    }

    public LogoutEvent(boolean loggedOut) {
        this.loggedOut = loggedOut;
    }

    public boolean getLoggedOut() {
        return loggedOut;
    }
}
