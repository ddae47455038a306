/*
 * Lists Hashtag search results in a RecyclerView as tappable rows showing the name and the number
 * of open positions, and passes a tapped hashtag to an IListJobClickable. onCreateViewHolder
 * delegates to createItemHolder, which inflates the row and finds its text view. onBindViewHolder
 * casts the holder and fills it through bindItemView with the hashtag at that position.
 * setHashtags replaces the list and calls notifyDataSetChanged, and a null list yields zero rows.
 */
package com.quaratix.android.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaratix.android.R;
import com.quaratix.android.model.Hashtag;
import com.quaratix.android.ui.interfaces.IListJobClickable;

import java.util.ArrayList;
import java.util.List;

public class SearchHashtagAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Hashtag> hashtags;
    private IListJobClickable listener;

    public SearchHashtagAdapter(Context context, ArrayList<Hashtag> hashtags, IListJobClickable listener) {
        this.context = context;
        this.hashtags = hashtags;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast because all holders come from createItemHolder via onCreateViewHolder.
        bindItemView((WidgetItemViewHolder) holder, position);
    }

    public WidgetItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_hashtag, parent, false);
                break;
            default:
                v = new RelativeLayout(context);
                break;
        }
        // The holder gets a null listener; per-row click handling is attached at bind time
        // instead.
        return new WidgetItemViewHolder(v, viewType, null);
    }

    public void bindItemView(WidgetItemViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0: {
                final Hashtag hashtag = hashtags.get(position);
                // Builds "name (count)", e.g. "Kotlin" with 3 open positions becomes "Kotlin (3)".
                final SpannableString text = new SpannableString(hashtag.getName() + " (" + hashtag.getOpenPositions() + ")");
                holder.nameView.setText(text);
                // Replacing the listener on every bind keeps a reused row from reporting the
                // hashtag it showed before.
                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is converted to a string with String.valueOf before it goes to
                        // onJobNameClick along with the name.
                        listener.onJobNameClick(String.valueOf(hashtag.getId()), hashtag.getName());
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
        // A null list counts as zero rows instead of throwing.
        return hashtags == null ? 0 : hashtags.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always type 0, so createItemHolder's RelativeLayout fallback is never chosen.
        return 0;
    }

    public class WidgetItemViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public WidgetItemViewHolder(View v, int viewType, final View.OnClickListener listener) {
            super(v);

            switch (viewType) {
                case 0: {
                    nameView = (TextView) v.findViewById(R.id.hashtag_name_with_counter);
                    break;
                }
            }
        }
    }


}
