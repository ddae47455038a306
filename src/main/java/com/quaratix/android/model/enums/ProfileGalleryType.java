/*
 * Names the two gallery item kinds as strings, with the video constant holding "video" and not
 * "vid".
 */
package com.quaratix.android.model.enums;

import android.support.annotation.Keep;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Keep
public @interface ProfileGalleryType {
    String PIC = "pic";
    String VID = "video";
}
