/*
 * Hides the soft keyboard of the window that a given view is attached to, through the system input
 * method service.
 */
package com.quaratix.android.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class WindowUtils {

    /**
     * Hides the soft keyboard that the view's window shows.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 sets no condition on the hide.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
