package com.zhihu.matisse;

import android.content.ClipData;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Matisse media picker, which no registry here serves: the system's document picker does the picking; the added filters decide which picks
 * are kept.
 */
public final class Matisse {

    /**
     * The last request, whose filters judge the result.
     */
    static SelectionCreator pending;

    private final Fragment fragment;

    private Matisse(Fragment fragment) {
        this.fragment = fragment;
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    public SelectionCreator choose(Set<MimeType> types, boolean mediaTypeExclusive) {
        pending = new SelectionCreator(fragment, types);
        return pending;
    }

    /**
     * The local paths of the picked files that the filters keep.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                pending.keep(clip.getItemAt(i).getUri(), paths);
            }
        } else if (data.getData() != null) {
            pending.keep(data.getData(), paths);
        }
        return paths;
    }
}
