/*
 * Shows recommendations as a fixed grid of 13 cells. Position 0 is an info cell, recommendations
 * follow from position 1, then comes an add button, then empty fillers. onCreateViewHolder
 * inflates the layout for each type from getItemViewType and wires the add button to
 * onAddRecommendationClick. onBindViewHolder fills recommendation and info cells. A recommendation
 * cell shows either a loaded image, with a play marker when a video is set, or a colored round
 * icon with emphasis text, plus a status badge. Since the count stays at 13, at most 12
 * recommendations appear, and the add button shows only with 11 or fewer.
 */
package com.quaratix.android.ui.adapters.profile;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaratix.android.R;
import com.quaratix.android.model.response.profile.Recommendation;
import com.quaratix.android.ui.interfaces.ProfileRecommendationListener;
import com.quaratix.android.utils.ValidationUtils;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.daldetro.drawme.DrawMeButtonGrishman;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GridRecommendationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Recommendation> recommendations;
    private ProfileRecommendationListener listener;
    private Context context;
    private Picasso picasso;

    public GridRecommendationsAdapter(List<Recommendation> recommendations,
                              Context context,
                              ProfileRecommendationListener listener) {
        this.recommendations = recommendations;
        this.listener = listener;
        this.context = context;
        this.picasso = Picasso.with(context);
    }

    /**
     * Shared by every add-button holder; only a click on content_add_button reaches
     * onAddRecommendationClick.
     */
    private View.OnClickListener addButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.content_add_button:
                    listener.onAddRecommendationClick();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Swaps the list and rebinds everything; the cell count stays 13.
     */
    public void setRecommendations(List<Recommendation> recommendations) {
        this.recommendations = recommendations;
        this.notifyDataSetChanged();
    }

    public boolean isInfoPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // A fixed count, so positions past 12 are never requested.
        return 13;
    }

    // 3: info text, 1: recommendation, 0: add button, 2: empty cell
    @Override
    public int getItemViewType(int position) {
        // For example, with 2 recommendations: position 0 is info, 1 and 2 are recommendations, 3
        // is the add button, and 4 to 12 are empty.
        if (isInfoPosition(position)) {
            return 3;
        } else if (position == 1 && recommendations.isEmpty()) {
            return 0;
        } else if (position <= recommendations.size()) {
            return 1;
        } else if (position == recommendations.size() + 1) {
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
                // Minus one because the info cell holds position 0.
                final Recommendation recommendation = recommendations.get(position - 1);
                mediaViewHolder.text.setText(recommendation.getName());
                mediaViewHolder.icon.setTag(recommendation.getId());

                // With an image or a video, the circular image shows. The round icon is made
                // INVISIBLE, so it keeps its space in the layout. Only the image URL is loaded;
                // when just a video is set, the placeholder shows.
                if (ValidationUtils.isNotEmptyString(recommendation.getImage())
                        || ValidationUtils.isNotEmptyString(recommendation.getVideo())) {
                    mediaViewHolder.icon.setVisibility(View.VISIBLE);
                    mediaViewHolder.roundIcon.setVisibility(View.INVISIBLE);

                    picasso.load(ValidationUtils.isNotEmptyString(recommendation.getImage()) ? recommendation.getImage() : null)
                            .placeholder(R.drawable.no_picture_icon).into(mediaViewHolder.icon);

                    // The play marker follows only the video field; it is set in both branches
                    // because holders are recycled.
                    if (ValidationUtils.isNotEmptyString(recommendation.getVideo())) {
                        mediaViewHolder.playVideoIcon.setVisibility(View.VISIBLE);
                    } else {
                        mediaViewHolder.playVideoIcon.setVisibility(View.GONE);
                    }
                } else {
                    // With neither image nor video, the round icon takes over: the circular image
                    // is hidden but still laid out, and the play marker is removed.
                    mediaViewHolder.roundIcon.setVisibility(View.VISIBLE);
                    mediaViewHolder.icon.setVisibility(View.INVISIBLE);
                    mediaViewHolder.playVideoIcon.setVisibility(View.GONE);
                    mediaViewHolder.roundIcon.setText(recommendation.getEmphasis());
                    // parseColor throws IllegalArgumentException for an unrecognized color string,
                    // so the color must be valid whenever neither image nor video is set.
                    mediaViewHolder.roundIcon.setColor(Color.parseColor(recommendation.getColor()));
                }

                // Made visible first so that a holder whose badge was hidden for an earlier item
                // shows it again; the checks below may hide it once more.
                mediaViewHolder.badgeIcon.setVisibility(View.VISIBLE);

                // Order matters. An empty recommendation gets the gray badge even if it is
                // visible, a non-empty visible one gets green, and a non-empty hidden one gets no
                // badge.
                if (recommendation.checkIfRecommendationIsEmpty()) {
                    mediaViewHolder.badgeIcon.setImageResource(R.drawable.ic_oval_gray);
                } else if (recommendation.isVisible()) {
                    mediaViewHolder.badgeIcon.setImageResource(R.drawable.ic_oval_green);
                } else {
                    mediaViewHolder.badgeIcon.setVisibility(View.GONE);
                }

                // The content layout and the round icon both call onRecommendationSelected with
                // the recommendation bound now; both listeners are replaced on each bind.
                mediaViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRecommendationSelected(recommendation);
                    }
                });

                mediaViewHolder.roundIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRecommendationSelected(recommendation);
                    }
                });
                break;
            case 3:
                // Only type 3 holders look up infoText.
                mediaViewHolder.infoText.setText(R.string.profile_recommendation_info_text);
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
                view = inflater.inflate(R.layout.profile_add_recommendation_layout, parent, false);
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

        // The type passed on decides which child views the holder finds.
        return new MediaViewHolder(view, addButtonListener, viewType);
    }

    private static class MediaViewHolder extends RecyclerView.ViewHolder {
        private CircularImageView icon;
        private DrawMeButtonGrishman roundIcon;
        private AppCompatImageView playVideoIcon;
        private AppCompatImageView badgeIcon;
        private TextView text;
        private ConstraintLayout contentLayout;
        private DrawMeButtonGrishman addButton;
        private TextView infoText;

        public MediaViewHolder(View v,
                                 View.OnClickListener addButtonListener,
                                 int viewType) {
            super(v);

            // Recommendation cells need every view used in binding; contentLayout is the tap
            // target.
            if (viewType == 1) {
                icon = v.findViewById(R.id.content_icon);
                roundIcon = v.findViewById(R.id.round_icon);
                playVideoIcon = v.findViewById(R.id.profile_play_video_icon);
                badgeIcon = v.findViewById(R.id.badge_icon);
                text = v.findViewById(R.id.content_text);
                contentLayout = v.findViewById(R.id.recommendation_content_layout);
            }

            // The listener is attached once at creation; binding never touches add-button holders.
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
