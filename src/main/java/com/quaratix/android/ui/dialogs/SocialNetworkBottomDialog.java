/*
 * Shows a list anchored to the bottom of the screen, whose titles, icon array and request code the
 * caller chooses, and reports the tapped index to the target fragment under that request code.
 * newInstance stores the three values in the arguments Bundle, and onCreateDialog reads them back
 * into fields. loadItems then pairs titles with icons as ContentChooserBottomDialog.ChooserItem
 * entries, and the AlertDialog's built-in list shows them through DialogChooserListAdapter.
 */
package com.quaratix.android.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.WindowManager;

import com.quaratix.android.ui.adapters.DialogChooserListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SocialNetworkBottomDialog extends DialogFragment {

    private List<ContentChooserBottomDialog.ChooserItem> chooserItems;
    public String[] titles;
    public int imageResId;
    private TypedArray icons;
    private int requestCode;


    /**
     * The values go into the arguments Bundle, which Android keeps when it recreates the fragment,
     * so the dialog can be rebuilt. If the dialog is created with new instead, getArguments() is
     * null and onCreateDialog fails.
     */
    public static SocialNetworkBottomDialog newInstance(int requestCode, String[] titles, int imageResId) {
        SocialNetworkBottomDialog frag = new SocialNetworkBottomDialog();
        Bundle args = new Bundle();
        args.putInt("REQUEST_CODE_PARAM", requestCode);
        args.putStringArray("TITLES_PARAM", titles);
        args.putInt("IMAGE_RES_ID", imageResId);
        frag.setArguments(args);
        return frag;
    }

    private void loadItems() {
        chooserItems = new ArrayList<>();
        // imageResId names an array resource whose entries are drawable ids; entry i becomes the
        // icon for titles[i], and an entry with no resource gives id 0.
        icons = getResources().obtainTypedArray(imageResId);
        for (int i = 0; i < titles.length; i++) {
            chooserItems.add(new ContentChooserBottomDialog.ChooserItem(titles[i], icons.getResourceId(i, 0)));
        }
        icons.recycle();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These fields are refilled from the arguments on every onCreateDialog, so any value
        // written to the public fields beforehand is overwritten.
        requestCode = getArguments().getInt("REQUEST_CODE_PARAM");
        titles = getArguments().getStringArray("TITLES_PARAM");
        imageResId = getArguments().getInt("IMAGE_RES_ID");
        loadItems();
        return new AlertDialog.Builder(getActivity())
                .setAdapter(new DialogChooserListAdapter(getContext(), chooserItems), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The caller's request code comes back unchanged and which is the row
                        // index: after newInstance(7, ...), tapping the second row calls
                        // onActivityResult(7, 1, null).
                        getTargetFragment().onActivityResult(requestCode, which, null);
                        dialog.dismiss();
                    }
                }).create();
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }
}
