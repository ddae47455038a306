/*
 * Callbacks for a click on a job or on a job's hashtag name.
 */
package com.quaratix.android.ui.interfaces;

public interface IListJobClickable {
    void onJobClick(int id, String name);
    void onJobNameClick(String hashtagId, String hashtagName);
}
