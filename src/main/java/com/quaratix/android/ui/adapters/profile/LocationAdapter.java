/*
 * Shows a list of place suggestions as tappable city rows, one per suggestion, and hands the
 * tapped suggestion to the ProfileLocationEdit listener. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which forward to createItemViewHolder and bindItemViewHolder. The list is
 * swapped through setPlaces, which redraws every row.
 */
package com.quaratix.android.ui.adapters.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaratix.android.R;
import com.quaratix.android.model.response.PlaceSuggestion;
import com.quaratix.android.ui.interfaces.ProfileLocationEdit;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter {

    private Context context;
    private ProfileLocationEdit placeListener;
    /**
     * Holds the caller's list by reference, not a copy; null is allowed and shows as an empty
     * list.
     */
    private List<PlaceSuggestion> places;


    public class WidgetItemViewHolder extends RecyclerView.ViewHolder {
        private TextView cityView;

        /**
         * The listener argument is not used, and callers pass null. Only view type 0 looks up the
         * city text view, so for any other type cityView stays null.
         */
        public WidgetItemViewHolder(View itemView, int viewType, View.OnClickListener listener) {
            super(itemView);
            switch (viewType) {
                case 0:
                    cityView = (TextView) itemView.findViewById(R.id.hashtag_name_with_counter);
                    break;
            }
        }
    }


    public LocationAdapter(Context context, ArrayList<PlaceSuggestion> places, ProfileLocationEdit placeListener) {
        this.context = context;
        this.places = places;
        this.placeListener = placeListener;
    }


    public WidgetItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_hashtag, parent, false);
                break;
            // Not reached while getItemViewType always returns 0; the empty RelativeLayout means
            // the method still returns a view.
            default:
                v = new RelativeLayout(context);
                break;
        }
        return new WidgetItemViewHolder(v, viewType, null);
    }

    public void bindItemViewHolder(WidgetItemViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                final PlaceSuggestion suggestion = places.get(position);
                holder.cityView.setText(suggestion.getCity());
                // Each bind sets a new listener that replaces the one from the row's previous
                // position, so a recycled row reports the suggestion it now shows.
                holder.cityView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        placeListener.onLocationSelected(suggestion);
                    }
                });
                break;
        }
    }

    public void setPlaces(List<PlaceSuggestion> places) {
        this.places = places;
        // Redraws every row, because no finer change information is kept.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding never runs before places is set.
        return (places == null) ? 0 : places.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((WidgetItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
