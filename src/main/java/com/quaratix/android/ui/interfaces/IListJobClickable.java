package com.quaratix.android.ui.interfaces;

/**
 * Separate callbacks for clicks on a job and on its name.
 */
public interface IListJobClickable {
    void onJobClick(int jobId, String id);
    void onJobNameClick(String name, String id);
}
