/*
 * Robolectric tests that inflate several custom views by class name and give them an exact size,
 * rebind one recycled recommendation cell to two different items, and recreate an activity that
 * shows the birthday picker dialog. Each test builds its own FragmentActivity, so the three share
 * no state.
 */
package com.quaratix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quaratix.android.R;
import com.quaratix.android.model.response.profile.Recommendation;
import com.quaratix.android.ui.adapters.profile.GridRecommendationsAdapter;
import com.quaratix.android.ui.dialogs.BirthdayDatePickerDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The views, adapters and dialogs as Android builds them from layouts and recreates them.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void viewsDeclaredInALayoutAreBuiltMeasuredAndLaidOut() throws Exception {
        FragmentActivity screen = Robolectric.setupActivity(FragmentActivity.class);
        // The attribute set carries a dm_radius of 8dp, so every view class below gets that
        // attribute in its (Context, AttributeSet) constructor.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.dm_radius, "8dp").build();
        // The names are fully qualified because createView is called with a null prefix and uses
        // the name as given.
        for (String name : new String[]{"com.daldetro.drawme.DrawMeFrameLayout", "com.daldetro.drawme.DrawMeImageButton",
                "com.daldetro.drawme.DrawMeLinearLayout", "com.daldetro.drawme.DrawMeRelativeLayout",
                "com.daldetro.drawme.DrawMeTextView", "com.quaratix.android.ui.view.FullScreenVideoView"}) {
            View view = LayoutInflater.from(screen).createView(screen, name, null, attrs);
            // Exact specs of 200 by 100 force that size whatever the view would ask for.
            view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 200, 100);
            // The class name is the assertion message, so a failure points at the view whose width
            // is not 200.
            assertEquals(name, 200, view.getWidth());
        }
    }

    @Test
    public void aRecycledRecommendationCellShowsOnlyItsOwnMedia() throws Exception {
        ObjectMapper json = new ObjectMapper();
        // This item has a video but an empty image, the case in which the cell is expected to show
        // a placeholder picture.
        Recommendation video = json.readValue("{\"id\":1,\"name\":\"Ann\",\"image\":\"\",\"video\":\"rec.mp4\"}", Recommendation.class);
        // This item has no media at all, only a message, a color and an emphasis letter.
        Recommendation plain = json.readValue("{\"id\":2,\"name\":\"Bob\",\"message\":\"Good\",\"color\":\"#336699\",\"emphasis\":\"B\"}",
                Recommendation.class);
        FragmentActivity screen = Robolectric.setupActivity(FragmentActivity.class);
        // The list holds the video item and the plain item; the test binds adapter positions 1 and
        // 2 to them.
        GridRecommendationsAdapter adapter = new GridRecommendationsAdapter(Arrays.asList(video, plain), screen, null);
        // One holder is made for the view type at position 1 and is reused for both binds, as a
        // RecyclerView would reuse a cell.
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(screen), adapter.getItemViewType(1));

        adapter.onBindViewHolder(cell, 1);
        assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.profile_play_video_icon).getVisibility());
        assertNotNull("a video without a picture shows the placeholder",
                ((ImageView) cell.itemView.findViewById(R.id.content_icon)).getDrawable());
        // Rebinding the same holder to the item without a video must hide the play icon that the
        // previous bind made visible.
        adapter.onBindViewHolder(cell, 2);
        assertEquals(View.GONE, cell.itemView.findViewById(R.id.profile_play_video_icon).getVisibility());
    }

    @Test
    public void aShownBirthdayPickerIsRecreatedWithItsScreen() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The date listener does nothing; only the tag "birthday" matters, since it is used to
        // find the dialog after recreation.
        new BirthdayDatePickerDialog((picker, year, month, day) -> { }).show(controller.get().getSupportFragmentManager(), "birthday");
        // The show transaction is run now, so the dialog fragment is already added when the
        // activity is recreated.
        controller.get().getSupportFragmentManager().executePendingTransactions();

        // recreate destroys the activity and builds a new one from its saved state, so the
        // fragment manager must restore the dialog under the same tag.
        controller.recreate();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("birthday"));
    }
}
