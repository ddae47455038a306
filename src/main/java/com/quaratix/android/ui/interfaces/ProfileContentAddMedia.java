/*
 * Callbacks for the add-media action and for selecting a ProfileGallery item.
 */
package com.quaratix.android.ui.interfaces;

import com.quaratix.android.model.response.profile.ProfileGallery;

public interface ProfileContentAddMedia {

    void onAddMediaClick();

    void onMediaSelected(ProfileGallery profileGallery);
}
