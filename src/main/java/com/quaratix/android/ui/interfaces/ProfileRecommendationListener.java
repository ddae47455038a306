/*
 * Callbacks for the add-recommendation action and for selecting a Recommendation.
 */
package com.quaratix.android.ui.interfaces;

import com.quaratix.android.model.response.profile.Recommendation;

public interface ProfileRecommendationListener {

    void onAddRecommendationClick();

    void onRecommendationSelected(Recommendation data);
}
