/*
 * Holds a ShareLink from the constructor and returns that identical object from getShareLink.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.response.profile.ShareLink;

public class ProfileShareLinkEvent {
    private ShareLink shareLink;

    public ProfileShareLinkEvent(ShareLink shareLink) {
        this.shareLink = shareLink;
    }

    public ShareLink getShareLink() {
        return shareLink;
    }
}
