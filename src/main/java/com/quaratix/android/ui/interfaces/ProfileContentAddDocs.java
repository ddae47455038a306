/*
 * Callbacks for the add-document action and for selecting a ProfileDoc.
 */
package com.quaratix.android.ui.interfaces;

import com.quaratix.android.model.response.profile.ProfileDoc;

public interface ProfileContentAddDocs {

    void onAddDocClick();

    void onDocSelected(ProfileDoc profileDoc);
}
