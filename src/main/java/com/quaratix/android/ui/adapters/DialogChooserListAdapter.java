/*
 * Renders each chooser item as a single text row with its icon drawn at the left.
 */
package com.quaratix.android.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaratix.android.ui.dialogs.ContentChooserBottomDialog;

import java.util.List;

/**
 * Chooser rows: the item's icon resource left of its title.
 */
public class DialogChooserListAdapter extends ArrayAdapter<ContentChooserBottomDialog.ChooserItem> {

    public DialogChooserListAdapter(Context context, List<ContentChooserBottomDialog.ChooserItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1 is a TextView; super.getView also reuses
        // convertView.
        TextView row = (TextView) super.getView(position, convertView, parent);
        ContentChooserBottomDialog.ChooserItem item = getItem(position);
        row.setText(item.getTitle());
        // Only a left icon is set, and 0 leaves the other sides without a drawable.
        row.setCompoundDrawablesWithIntrinsicBounds(item.getImageResId(), 0, 0, 0);
        return row;
    }
}
