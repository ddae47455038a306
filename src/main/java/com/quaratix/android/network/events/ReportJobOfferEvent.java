/*
 * Has no fields; an instance carries meaning only through its class.
 */
package com.quaratix.android.network.events;

public class ReportJobOfferEvent {
    public ReportJobOfferEvent(){
    }
}
