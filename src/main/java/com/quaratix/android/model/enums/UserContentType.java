/*
 * Defines three content kind strings, media, doc and link, next to an empty source-retained
 * annotation.
 */
package com.quaratix.android.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UserContentType {
    public static final String MEDIA = "media";
    public static final String DOC = "doc";
    public static final String LINK = "link";

    @Retention(RetentionPolicy.SOURCE)
    public @interface UserContentTypeDef { }
}
