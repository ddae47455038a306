/*
 * Lists four social network keys as lowercase strings, held in a source-only annotation type that
 * @Keep preserves through shrinking.
 */
package com.quaratix.android.model.enums;

import android.support.annotation.Keep;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Keep
public @interface ProfileSocialNetwork {
    String FACEBOOK = "facebook";
    String TWITTER = "twitter";
    String INSTAGRAM = "instagram";
    String LINKEDIN = "linkedin";
}
