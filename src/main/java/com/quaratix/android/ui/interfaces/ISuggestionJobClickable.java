/*
 * Callback for a click on a suggested job, given the job id.
 */
package com.quaratix.android.ui.interfaces;

public interface ISuggestionJobClickable {
    void onJobClick(int jobId);
}
