/*
 * A HashSet of Matisse MimeType values that adds no members and is package-private.
 */
package com.quaratix.android.utils;

import com.zhihu.matisse.MimeType;

import java.util.HashSet;

class MimeTypeSet extends HashSet<MimeType> {
}
