/*
 * Shows suggested hashtags as rows with a name and a check box, so the user can tick hashtags;
 * each add or remove is reported by id to an ISuggestionHashtagsClickable. The checked state is
 * kept on each Hashtag object through isChecked and setChecked, so it survives row recycling.
 * bindItemView restores the box from the model, and the name's click handler writes the new state
 * back before calling the listener. onCreateViewHolder inflates the row via createItemHolder,
 * onBindViewHolder fills it, and setHashtags replaces the list and redraws.
 */
package com.quaratix.android.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaratix.android.R;
import com.quaratix.android.model.Hashtag;
import com.quaratix.android.ui.interfaces.ISuggestionHashtagsClickable;

import java.util.ArrayList;
import java.util.List;

public class SuggestionHashtagAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Hashtag> hashtags;
    private ArrayList<String> selectedNames;
    @NonNull
    private ISuggestionHashtagsClickable listener;

    public SuggestionHashtagAdapter(Context context, ArrayList<Hashtag> hashtags, ArrayList<String> selectedNames, ISuggestionHashtagsClickable listener) {
        this.context = context;
        this.hashtags = hashtags;
        this.selectedNames = selectedNames;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder is made by createItemHolder.
        bindItemView((WidgetItemViewHolder) holder, position);
    }

    public WidgetItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_suggest_hashtag, parent, false);
                break;
            default:
                v = new RelativeLayout(context);
                break;
        }
        // A null listener is passed; the click behaviour depends on the bound Hashtag, so it is
        // attached in bindItemView.
        return new WidgetItemViewHolder(v, viewType, null);
    }

    public void bindItemView(final WidgetItemViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0: {
                final Hashtag hashtag = hashtags.get(position);
                holder.checkBox.setTag(hashtags.get(position));
                // Clears any checked-change listener on the reused box before setChecked below, so
                // restoring state during binding cannot trigger a callback.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.nameView.setText(hashtag.getName());
                // Restores the box from the model, because a recycled view may still show the tick
                // of a hashtag bound earlier.
                holder.checkBox.setChecked(hashtag.isChecked());
                // Only the name view gets a click handler; it drives the box in code and then the
                // model and listener follow.
                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the box first; the check below reads the flipped value, e.g. an
                        // unticked box becomes ticked and the add branch runs.
                        holder.checkBox.setChecked(!holder.checkBox.isChecked());
                        if (holder.checkBox.isChecked()) {
                            // Writing the state back to the model keeps the tick when this row
                            // scrolls away and is rebound.
                            hashtag.setChecked(true);
                            listener.onHashtagAdd(hashtag.getId());
                        } else {
                            hashtag.setChecked(false);
                            // Unticking sends the same id to onHashtagRemove, so add and remove
                            // calls for one hashtag alternate with each tap.
                            listener.onHashtagRemove(hashtag.getId());
                        }
                    }
                });
                break;
            }
        }
    }

    public void setHashtags(List<Hashtag> hashtags) {
        this.hashtags = hashtags;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return hashtags == null ? 0 : hashtags.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows are type 0, so the inflated layout with both views is always used.
        return 0;
    }

    public class WidgetItemViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private CheckBox checkBox;

        public WidgetItemViewHolder(View v, int viewType, final View.OnClickListener listener) {
            super(v);

            switch (viewType) {
                case 0: {
                    // Both views are looked up once per holder and reused on every bind.
                    nameView = (TextView) v.findViewById(R.id.hashtag_name);
                    checkBox = (CheckBox) v.findViewById(R.id.check_box);
                    break;
                }
            }
        }
    }


}
