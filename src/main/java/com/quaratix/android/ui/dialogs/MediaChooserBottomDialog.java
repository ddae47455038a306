/*
 * Shows a list of titled images read from resources, anchored to the bottom of the screen, and
 * reports the tapped index to the target fragment. onCreateDialog builds the items with loadItems
 * and puts them in the AlertDialog's built-in list through a DialogChooserListArrayAdapter.
 * onResume stretches the window across the bottom of the screen.
 */
package com.quaratix.android.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.WindowManager;

import com.quaratix.android.R;
import com.quaratix.android.ui.adapters.DialogChooserListArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class MediaChooserBottomDialog extends DialogFragment {

    private List<ChooserItem> chooserItems;
    public String[] items;
    private TypedArray icons;


    private void loadItems() {
        chooserItems = new ArrayList<>();
        items = getResources().getStringArray(R.array.dialog_items_bottom);
        icons = getResources().obtainTypedArray(R.array.dialog_images);

        for (int i = 0; i < items.length; i++) {
            // The drawables are loaded now, while the TypedArray is still open, because it is
            // recycled right after the loop and cannot be read later.
            chooserItems.add(new ChooserItem(items[i], icons.getDrawable(i)));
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
        loadItems();
        return new AlertDialog.Builder(getActivity())
                .setAdapter(new DialogChooserListArrayAdapter(getContext(), chooserItems), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index. It is sent as the result code with the
                        // fixed request code 120 and no Intent. getTargetFragment returns null
                        // unless the caller set a target.
                        getTargetFragment().onActivityResult(120, which, null);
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


    /**
     * Holds the loaded Drawable itself rather than a resource id, so the item stays usable after
     * the TypedArray is recycled.
     */
    public static class ChooserItem {
        private String title;
        private Drawable image;

        public ChooserItem(String title, Drawable image) {
            this.title = title;
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public Drawable getImage() {
            return image;
        }
    }
}
