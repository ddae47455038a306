package com.zhihu.matisse;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the Matisse media picker, which no registry here serves: the MIME types a pick may have.
 */
public enum MimeType {
    MP4("video/mp4"),
    MPEG("video/mpeg");

    final String type;

    MimeType(String type) {
        this.type = type;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        Set<MimeType> types = EnumSet.of(type);
        types.addAll(Arrays.asList(rest));
        return types;
    }
}
