package com.quaratix.android.network.events;

public class LogoutEvent {
    private boolean fromDelete;

    /**
     * This leaves fromDelete false, the same as passing false.
     */
    public LogoutEvent(){
    }

    public LogoutEvent(boolean fromDelete) {
        this.fromDelete = fromDelete;
    }

    public boolean isFromDelete() {
        return fromDelete;
    }
}
