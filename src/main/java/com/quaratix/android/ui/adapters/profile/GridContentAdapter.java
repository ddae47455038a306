/*
 * Shows profile documents as a grid of cells. Position 0 is an info cell, positions 1 to
 * docs.size() hold the documents, and the next position holds an add button. Empty filler cells
 * pad the grid to at least 13 cells. getItemViewType gives each position one of four view types,
 * onCreateViewHolder inflates the matching layout and wires the add button, and onBindViewHolder
 * fills only document cells. Taps go to the ProfileContentAddDocs listener: the add button calls
 * onAddDocClick and a document icon calls onDocSelected.
 */
package com.quaratix.android.ui.adapters.profile;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaratix.android.R;
import com.quaratix.android.model.response.profile.ProfileDoc;
import com.quaratix.android.ui.interfaces.ProfileContentAddDocs;
import com.daldetro.drawme.DrawMeButtonGrishman;

import java.util.List;

public class GridContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ProfileDoc> docs;
    private ProfileContentAddDocs listener;
    private Context context;

    public GridContentAdapter(List<ProfileDoc> docs,
                              Context context,
                              ProfileContentAddDocs listener) {
        this.docs = docs;
        this.listener = listener;
        this.context = context;
    }

    /**
     * One listener is shared by every add-button holder; it reacts only to the content_add_button
     * id and reads the listener field at click time.
     */
    private View.OnClickListener addButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.content_add_button:
                    listener.onAddDocClick();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Replaces the list reference and asks for a full rebind; the list must not be null, because
     * getItemCount and getItemViewType call size on it.
     */
    public void setDocs(List<ProfileDoc> docs) {
        this.docs = docs;
        this.notifyDataSetChanged();
    }

    public boolean isInfoPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        int itemsSize = docs.size() + 2;
        // Leaves room for the info cell and the add button on top of the docs, with a floor of 13:
        // 3 docs give 5, raised to 13, while 12 docs give 14.
        return itemsSize >= 13 ? itemsSize : 13;
    }

    // 3: info text, 1: doc, 0: add button, 2: empty cell
    @Override
    public int getItemViewType(int position) {
        // For example, with 2 docs: position 0 is info, 1 and 2 are docs, 3 is the add button, and
        // 4 to 12 are empty.
        if (isInfoPosition(position)) {
            return 3;
        } else if (position == 1 && docs.isEmpty()) {
            return 0;
        } else if (position <= docs.size()) {
            return 1;
        } else if (position == docs.size() + 1) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        // Every holder comes from onCreateViewHolder, which always builds a DocViewHolder.
        final DocViewHolder docViewHolder = (DocViewHolder) holder;
        switch (type) {
            case 1:
                // Offset by one because the info cell takes position 0.
                final ProfileDoc doc = docs.get(position - 1);
                docViewHolder.text.setText(doc.getTitle());
                docViewHolder.icon.setText(doc.getEmphasis());
                docViewHolder.icon.setTag(doc.getId());
                // Color.parseColor throws IllegalArgumentException if the doc's color string is
                // not a recognized color.
                docViewHolder.icon.setColor(Color.parseColor(doc.getColor()));

                // A fresh listener on each bind makes a recycled holder report the doc that is
                // bound to it now.
                docViewHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDocSelected(doc);
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.profile_add_content_button_layout, parent, false);
                break;
            case 1:
                view = inflater.inflate(R.layout.profile_add_content_layout, parent, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.profile_content_empty_layout, parent, false);
                break;
            case 3:
                view = inflater.inflate(R.layout.content_info_text_layout, parent, false);
                break;
            default:
                throw new UnsupportedOperationException();
        }

        // The view type decides which child views the holder looks up; the others stay null.
        return new DocViewHolder(view, addButtonListener, viewType);
    }

    private static class DocViewHolder extends RecyclerView.ViewHolder {
        public DrawMeButtonGrishman icon;
        public TextView text;
        public DrawMeButtonGrishman addButton;

        public DocViewHolder(View v,
                                 View.OnClickListener addButtonListener,
                                 int viewType) {
            super(v);

            if (viewType == 1) {
                icon = v.findViewById(R.id.content_icon);
                text = v.findViewById(R.id.content_text);
            }

            if (viewType == 0) {
                addButton = v.findViewById(R.id.content_add_button);
                addButton.setOnClickListener(addButtonListener);
            }
        }
    }
}
