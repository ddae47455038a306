/*
 * Groups the string keys for profile contact kinds in an annotation that is kept only in source,
 * while @Keep protects it from shrinking.
 */
package com.quaratix.android.model.enums;

import android.support.annotation.Keep;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Keep
public @interface ProfileContactValues {
    String EMAIL = "email";
    String PHONE = "phone";
    String SKYPE = "skype";
    String TEXT = "text";
}
