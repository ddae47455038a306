/*
 * Shows a dialog anchored to the bottom of the screen, with a message and a list of titled icons
 * read from resources, and reports the picked row to the target fragment. onCreateDialog first
 * builds the item list with loadItems, then inflates the list layout and attaches a
 * DialogChooserListAdapter. onResume stretches the window across the bottom of the screen. The
 * caller must set a target fragment, because a tap calls its onActivityResult.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratix.android.R;
import com.quaratix.android.ui.adapters.DialogChooserListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContentChooserBottomDialog extends DialogFragment {

    private List<ChooserItem> chooserItems;
    public String[] items;
    private TypedArray icons;


    /**
     * Runs on every onCreateDialog, so the list is rebuilt from resources each time. Title i is
     * paired with icon i, and an icon entry with no resource gives id 0.
     */
    private void loadItems() {
        chooserItems = new ArrayList<>();
        items = getResources().getStringArray(R.array.dialog_content_items_bottom);
        icons = getResources().obtainTypedArray(R.array.dialog_content_images);

        for (int i = 0; i < items.length; i++) {
            chooserItems.add(new ChooserItem(items[i], icons.getResourceId(i, 0)));
        }
        // A TypedArray must be recycled and not used afterwards; the ids already copied into
        // ChooserItem are plain ints and stay valid.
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

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_with_list, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);
        builder.setTitle(R.string.add_document_title);

        TextView messageView = (TextView) view.findViewById(R.id.dialog_message);
        messageView.setText(R.string.profile_add_doc_dialog_message);
        ListView dialogItems = (ListView) view.findViewById(R.id.dialog_items);
        dialogItems.setAdapter(new DialogChooserListAdapter(getContext(), chooserItems));
        dialogItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Request code 1001 is fixed and the tapped row's index travels as the result
                // code, so tapping the third row sends resultCode 2 with no Intent.
                // getTargetFragment returns null unless the caller set one.
                getTargetFragment().onActivityResult(1001, position, null);
                dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The width fills the screen and the height wraps the rows, and bottom gravity pins the
        // dialog to the bottom edge. This is applied on each resume, before super.onResume.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    /**
     * Pairs a title with a drawable resource id; SocialNetworkBottomDialog uses it too.
     */
    public static class ChooserItem {
        private String title;
        private int imageResId;

        public ChooserItem(String title, int imageResId) {
            this.title = title;
            this.imageResId = imageResId;
        }

        public String getTitle() {
            return title;
        }

        public int getImageResId() {
            return imageResId;
        }
    }
}
