/*
 * Callback for a click on a list item at a position, carrying a link string.
 */
package com.quaratix.android.ui.interfaces;

public interface IClickable {
    void onItemClick(int position, String link);
}
