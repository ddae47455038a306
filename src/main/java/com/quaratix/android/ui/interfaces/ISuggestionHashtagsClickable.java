/*
 * Callbacks for adding or removing a suggested hashtag by its id.
 */
package com.quaratix.android.ui.interfaces;

public interface ISuggestionHashtagsClickable {

    void onHashtagAdd(int id);

    void onHashtagRemove(int id);
}
