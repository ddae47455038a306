/*
 * Callbacks for starting, saving and cancelling a profile edit.
 */
package com.quaratix.android.ui.interfaces;

public interface IProfileEditable {

    void onEditStart();
    void onEditSave();
    void onEditCancel();
}
