package com.quaratix.android.network.events;

/**
 * Send by email resume
 */
public class SendEmailResumeEvent {
    /**
     * No payload; the event itself signals that the resume was sent.
     */
    public SendEmailResumeEvent() {
    }
}
