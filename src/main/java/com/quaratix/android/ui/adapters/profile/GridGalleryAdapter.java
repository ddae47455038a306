/*
 * Shows profile gallery media as a fixed grid of 13 cells. Position 0 is an info cell, media items
 * follow from position 1, then comes an add button, then empty fillers. onCreateViewHolder
 * inflates the layout for each type from getItemViewType and hooks the add button to
 * onAddMediaClick. onBindViewHolder loads thumbnails through one Picasso instance made in the
 * constructor, shows a play marker for videos and sets the info text. Because the count never
 * changes, positions stop at 12: at most 12 items appear, and the add button appears only while
 * the list holds 11 or fewer.
 */
package com.quaratix.android.ui.adapters.profile;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaratix.android.R;
import com.quaratix.android.model.response.profile.ProfileGallery;
import com.quaratix.android.ui.interfaces.ProfileContentAddMedia;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.daldetro.drawme.DrawMeButtonGrishman;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GridGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ProfileGallery> galleryItems;
    private ProfileContentAddMedia listener;
    private Context context;
    private Picasso picasso;

    public GridGalleryAdapter(List<ProfileGallery> galleryItems,
                              Context context,
                              ProfileContentAddMedia listener) {
        this.galleryItems = galleryItems;
        this.listener = listener;
        this.context = context;
        // Created once here and reused for every bind.
        this.picasso = Picasso.with(context);
    }

    /**
     * Shared by every add-button holder; only a click on content_add_button reaches
     * onAddMediaClick.
     */
    private View.OnClickListener addButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.content_add_button:
                    listener.onAddMediaClick();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Swaps the list and rebinds everything; the cell count stays 13.
     */
    public void setGalleryItems(List<ProfileGallery> galleryItems) {
        this.galleryItems = galleryItems;
        this.notifyDataSetChanged();
    }

    public boolean isInfoPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // Fixed at 13 whatever the list size, so setGalleryItems changes what the cells hold, not
        // how many there are.
        return 13;
    }

    // 3: info text, 1: media item, 0: add button, 2: empty cell
    @Override
    public int getItemViewType(int position) {
        // For example, with no items: position 0 is info, 1 is the add button, and 2 to 12 are
        // empty; with 3 items, 1 to 3 are media and 4 is the add button.
        if (isInfoPosition(position)) {
            return 3;
        } else if (position == 1 && galleryItems.isEmpty()) {
            return 0;
        } else if (position <= galleryItems.size()) {
            return 1;
        } else if (position == galleryItems.size() + 1) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        final MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        switch (type) {
            case 1:
                // Position minus one skips the info cell.
                final ProfileGallery galleryItem = galleryItems.get(position - 1);
                mediaViewHolder.text.setText(galleryItem.getTitle());
                mediaViewHolder.icon.setTag(galleryItem.getId());
                picasso.load(galleryItem.getThumbnail()).into(mediaViewHolder.icon);

                // The type must be non-null, because equals is called on it, and only the exact
                // string "video" shows the play marker. Both branches set the visibility, so a
                // recycled cell does not keep the previous item's marker.
                if(galleryItem.getType().equals("video")) {
                    mediaViewHolder.playVideoIcon.setVisibility(View.VISIBLE);
                } else {
                    mediaViewHolder.playVideoIcon.setVisibility(View.GONE);
                }

                // A new listener on each bind, so a tap reports the item that is bound now.
                mediaViewHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onMediaSelected(galleryItem);
                    }
                });
                break;
            case 3:
                // Only type 3 holders look up infoText, so this case matches what the constructor
                // set up.
                mediaViewHolder.infoText.setText(R.string.profile_gallery_info_text);
                break;
            default:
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
                view = inflater.inflate(R.layout.profile_add_media_layout, parent, false);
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

        // The holder looks up only the views of this type and the others stay null, which is why
        // binding branches on the same type.
        return new MediaViewHolder(view, addButtonListener, viewType);
    }

    private static class MediaViewHolder extends RecyclerView.ViewHolder {
        private CircularImageView icon;
        private AppCompatImageView playVideoIcon;
        private TextView text;
        private DrawMeButtonGrishman addButton;
        private TextView infoText;

        public MediaViewHolder(View v,
                                 View.OnClickListener addButtonListener,
                                 int viewType) {
            super(v);

            if (viewType == 1) {
                icon = v.findViewById(R.id.content_icon);
                playVideoIcon = v.findViewById(R.id.profile_play_video_icon);
                text = v.findViewById(R.id.content_text);
            }

            // Add-button holders attach the shared listener once at creation; binding never
            // touches them.
            if (viewType == 0) {
                addButton = v.findViewById(R.id.content_add_button);
                addButton.setOnClickListener(addButtonListener);
            }

            if (viewType == 3) {
                infoText = v.findViewById(R.id.content_info_text);
            }
        }
    }
}
