/*
 * Shows a single header row for the user's profile, with the picture, full name, e-mail and two
 * section buttons. setProfile stores the profile and redraws, and the row exists only once that
 * profile has an e-mail. Clicks on the picture and both buttons go to one
 * UserProfileAdapterClickListener. The constructor creates that listener with a back-reference to
 * this adapter, so it can read profile and call editable.
 */
package com.quaratix.android.ui.adapters.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaratix.android.R;
import com.quaratix.android.model.Profile;
import com.quaratix.android.ui.interfaces.IProfileEditable;
import com.quaratix.android.utils.ValidationUtils;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

public class UserProfileAdapter extends RecyclerView.Adapter {

    /**
     * Package-private so UserProfileAdapterClickListener can read it; null until setProfile is
     * called.
     */
    Profile profile;
    private Context context;
    private Picasso picasso;
    private View.OnClickListener clickListener;
    /**
     * Package-private for the same reason; the click listener calls its edit methods.
     */
    IProfileEditable editable;
    /**
     * Refers to the holder most recently made by createItemViewHolder.
     */
    private WidgetItemViewHolder viewHolder;

    public UserProfileAdapter(Context context, Picasso picasso, IProfileEditable editable) {
        this.context = context;
        this.picasso = picasso;
        this.editable = editable;
        // The listener gets the adapter through a field rather than its constructor, so this
        // assignment must come before it handles any click.
        UserProfileAdapterClickListener listener = new UserProfileAdapterClickListener();
        listener.adapter = this;
        clickListener = listener;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
        notifyDataSetChanged();
    }

    public enum Mode {
        SIMPLE, SELECT
    }


    public class WidgetItemViewHolder extends RecyclerView.ViewHolder {
        private CircularImageView pictureView;
        private TextView nameView;
        private TextView emailView;
        private Button detailedButton;
        private Button resumeButton;

        /**
         * The picture and both buttons share the listener passed in, which tells them apart by
         * view id.
         */
        public WidgetItemViewHolder(View itemView, int viewType, View.OnClickListener listener) {
            super(itemView);
            switch (viewType) {
                case 0:
                    pictureView = (CircularImageView) itemView.findViewById(R.id.profile_image);
                    pictureView.setOnClickListener(listener);
                    nameView = (TextView) itemView.findViewById(R.id.profile_name);
                    emailView = (TextView) itemView.findViewById(R.id.profile_email);
                    detailedButton = (Button) itemView.findViewById(R.id.detailed_section);
                    detailedButton.setOnClickListener(listener);
                    resumeButton = (Button) itemView.findViewById(R.id.resume_section);
                    resumeButton.setOnClickListener(listener);
                    break;
            }
        }
    }

    public WidgetItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_profile_main, parent, false);
                break;
            default:
                v = new RelativeLayout(context);
                break;
        }
        // The same clickListener goes to every holder, so all rows report to one listener.
        viewHolder = new WidgetItemViewHolder(v, viewType, clickListener);
        return viewHolder;
    }

    public void bindItemViewHolder(WidgetItemViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // When ValidationUtils.isNotEmptyString rejects the picture path, loading is
                // skipped and the image view keeps what it already shows. Otherwise the path is
                // appended to the api_base_url string, and the placeholder shows until Picasso
                // finishes.
                if (ValidationUtils.isNotEmptyString(profile.getPicture())) {
                    picasso.load(context.getString(R.string.api_base_url) + profile.getPicture()).placeholder(R.drawable.no_picture_icon).into(holder.pictureView);
                }
                // String concatenation turns a null first or last name into the text "null".
                holder.nameView.setText(profile.getFirstName() + " " + profile.getLastName());
                holder.emailView.setText(profile.getEmail());
                // The click listener reads the position from the buttons' row.
                ((View) holder.detailedButton.getParent()).setTag(position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The row appears only for a profile with a non-null e-mail, which also keeps
        // bindItemViewHolder from dereferencing a null profile. With at most one row, position is
        // always 0.
        if (profile != null && profile.getEmail() != null) {
            return 1;
        } else {
            return 0;
        }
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
