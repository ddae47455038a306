/*
 * Holds three sort keys as string constants beside a nested annotation that has source retention
 * and declares no elements.
 */
package com.quaratix.android.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SortColumnType {
    public static final String LOCATION = "location";
    public static final String DATE = "date";
    public static final String POPULAR = "popular";

    @Retention(RetentionPolicy.SOURCE)
    public @interface SortColumnTypeDef { }
}
