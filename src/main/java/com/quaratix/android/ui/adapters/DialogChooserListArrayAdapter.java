/*
 * Renders MediaChooserBottomDialog items as one-line rows, each showing the item's title with its
 * image drawn to the left of the text.
 */
package com.quaratix.android.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaratix.android.ui.dialogs.MediaChooserBottomDialog;

import java.util.List;

/**
 * Chooser rows: the item's loaded icon left of its title.
 */
public class DialogChooserListArrayAdapter extends ArrayAdapter<MediaChooserBottomDialog.ChooserItem> {

    public DialogChooserListArrayAdapter(Context context, List<MediaChooserBottomDialog.ChooserItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout simple_list_item_1 is a bare TextView, so the row that super builds or
        // recycles can be cast to TextView directly.
        TextView row = (TextView) super.getView(position, convertView, parent);
        MediaChooserBottomDialog.ChooserItem item = getItem(position);
        row.setText(item.getTitle());
        row.setCompoundDrawablesWithIntrinsicBounds(item.getImage(), null, null, null);
        return row;
    }
}
