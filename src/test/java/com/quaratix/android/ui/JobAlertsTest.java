/*
 * Tests the job alert settings (followed hashtags, place, push, the offer suggest dialog and the
 * suggestions link) through SettingsSuggestActivity against StandInServer. Each test signs a user
 * in through AppTest, opens the settings from the home menu, by intent or by link, and runs the
 * services each screen starts, so that the server's answers are loaded before anything is
 * asserted. Row texts come from RecyclerViews after laidOut, and each settings entry's value is
 * read from its title view.
 */
package com.quaratix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quaratix.android.AppTest;
import com.quaratix.android.R;
import com.quaratix.android.model.JobOffer;
import com.quaratix.android.model.request.PutHashtag;
import com.quaratix.android.model.request.PutSuggestions;
import com.quaratix.android.ui.activities.HomeScreenActivity;
import com.quaratix.android.ui.activities.JobDetailsActivity;
import com.quaratix.android.ui.activities.SettingsSuggestActivity;
import com.quaratix.android.ui.activities.SuggestionHashtagsActivity;
import com.quaratix.android.ui.activities.WelcomeActivity;
import com.quaratix.android.utils.HashtagViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class JobAlertsTest extends AppTest {

    /**
     * runServices after follow lets the settings load what the server stores before a caller
     * asserts on them.
     */
    private SettingsSuggestActivity openJobAlerts(HomeScreenActivity home) throws Exception {
        shadowOf(home).clickMenuItem(R.id.action_job_alerts);
        SettingsSuggestActivity settings = follow(SettingsSuggestActivity.class);
        runServices();
        return settings;
    }

    /**
     * Takes the view with textId from each row child; since laidOut makes the list tall enough for
     * every row, there is one view per item.
     */
    private List<TextView> rows(Activity screen, int id, int textId) {
        RecyclerView list = laidOut(screen, id);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((TextView) list.getChildAt(i).findViewById(textId));
        }
        return rows;
    }

    private List<String> texts(List<TextView> views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /**
     * Each settings entry is a container with its own title view, which holds either the saved
     * value or a placeholder string.
     */
    private String shown(Activity settings, int id) {
        return ((TextView) settings.findViewById(id).findViewById(R.id.title)).getText().toString();
    }

    private boolean checked(Activity screen, int id) {
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    /**
     * The PutSuggestions that JobDetailsFragment's suggest dialog builds for an offer.
     */
    private SettingsSuggestActivity acceptSuggestDialog(HomeScreenActivity home, String placeId, String... hashtags) throws Exception {
        JobOffer jobOffer = new JobOffer();
        HashMap<String, String> offerHashtags = new HashMap<>();
        // The varargs alternate id and name, so they are read in pairs: "1", "#design", "6", "#ux"
        // maps 1 to #design and 6 to #ux; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < hashtags.length; i += 2) {
            offerHashtags.put(hashtags[i], hashtags[i + 1]);
        }
        jobOffer.setJobOfferHashtagsArray(offerHashtags);
        jobOffer.setPlaceId(placeId);

        PutSuggestions putSuggestions = new PutSuggestions();
        PutHashtag putHashtag = new PutHashtag();
        putHashtag.setAction("add");
        // Only the ids are sent, with the action add, so the second call in the dialog test adds
        // to the hashtags already followed instead of replacing them.
        putHashtag.setHashtags(HashtagViewUtils.getKeyList(jobOffer.getJobOfferHashtagsArray()));
        putSuggestions.setHashtags(putHashtag);
        putSuggestions.setLocationId(jobOffer.getPlaceId());
        // Started from the home screen as the dialog would be, so that follow finds it as the next
        // started activity.
        home.startActivity(SettingsSuggestActivity.createIntent(home, putSuggestions));
        SettingsSuggestActivity settings = follow(SettingsSuggestActivity.class);
        runServices();
        return settings;
    }

    /**
     * Opens the followed hashtags from the settings, taps each box and the names of those named,
     * saves and is back on the settings; the hashtags that were checked on opening are returned.
     */
    private List<String> tapHashtags(SettingsSuggestActivity settings, String names) throws Exception {
        click(settings, R.id.settings_hashtags);
        SuggestionHashtagsActivity hashtags = follow(SuggestionHashtagsActivity.class);
        runServices();
        List<String> checked = new ArrayList<>();
        for (TextView name : rows(hashtags, R.id.hashtag_suggest_recycler_view, R.id.hashtag_name)) {
            CheckBox box = (CheckBox) ((View) name.getParent()).findViewById(R.id.check_box);
            if (box.isChecked()) {
                checked.add(name.getText().toString());
            }
            // A tap on the box itself changes nothing: the box shows the state only.
            box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            idle();
            // names is a regular expression that must match the whole name, so "#design|#java"
            // taps both of those rows; a tap on the name toggles whether it is followed.
            if (name.getText().toString().matches(names)) {
                name.performClick();
            }
        }
        // Saving finishes the hashtags screen, which back() requires; the services run after
        // back() reload the settings that show again.
        click(hashtags, R.id.add_hashtag);
        runServices();
        back();
        runServices();
        return checked;
    }

    @Test
    public void theUserFollowsHashtagsAndSeesThemOnTheSettings() throws Exception {
        SettingsSuggestActivity settings = openJobAlerts(signIn("follow@example.com"));
        assertEquals(settings.getString(R.string.settings_no_hashtags), shown(settings, R.id.settings_hashtags));

        // Neither hashtag is followed at first, so tapping both follows them, and the summary
        // joins their names with a comma.
        tapHashtags(settings, "#design|#java");
        assertEquals("#design, #java", shown(settings, R.id.settings_hashtags));

        // Opened again, the hashtags screen has them checked; one unchecked is no longer followed.
        assertEquals(Arrays.asList("#design", "#java"), tapHashtags(settings, "#java"));
        assertEquals("#design", shown(settings, R.id.settings_hashtags));
    }

    @Test
    public void thePlaceAndPushSettingsAreSavedAndShowAfterARestart() throws Exception {
        SettingsSuggestActivity settings = openJobAlerts(signIn("place@example.com"));
        assertEquals(settings.getString(R.string.settings_any_place), shown(settings, R.id.settings_place));
        assertTrue(checked(settings, R.id.settings_push));

        // A typed prefix starts a place search, which runs as a service request; its single match
        // is tapped to select it.
        type(settings, R.id.search_location, "berl");
        runServices();
        List<TextView> places = rows(settings, R.id.location_items_recyclerview, R.id.hashtag_name_with_counter);
        assertEquals(Arrays.asList("Berlin, Germany"), texts(places));
        places.get(0).performClick();
        // Clicking the checked push box turns push off, and the request that saves it together
        // with the place is run next.
        click(settings, R.id.settings_push);
        runServices();

        // Launched again with stored credentials, the app goes to the home screen, and the
        // settings are reloaded from the server, which shows that both values were saved.
        launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        settings = openJobAlerts(follow(HomeScreenActivity.class));
        assertEquals("Berlin, Germany", shown(settings, R.id.settings_place));
        assertFalse(checked(settings, R.id.settings_push));
        assertTrue(checked(settings, R.id.settings_email));
    }

    @Test
    public void acceptingTheSuggestDialogAddsTheOffersHashtagsAndPlace() throws Exception {
        HomeScreenActivity home = signIn("dialog@example.com");
        // Offer hashtags 1 #design and 6 #ux in Berlin, which the settings then show as their
        // summary and place.
        SettingsSuggestActivity settings = acceptSuggestDialog(home, "pl-berlin", "1", "#design", "6", "#ux");
        assertEquals("#design, #ux", shown(settings, R.id.settings_hashtags));
        assertEquals("Berlin, Germany", shown(settings, R.id.settings_place));

        // The hashtags of a second offer are added to those followed.
        settings = acceptSuggestDialog(home, "pl-berlin", "2", "#java", "5", "#backend");
        // The summary is sorted by name, so the union of both offers' hashtags reads #backend,
        // #design, #java, #ux.
        assertEquals("#backend, #design, #java, #ux", shown(settings, R.id.settings_hashtags));
    }

    @Test
    public void theSuggestionsLinkOpensTheSuggestedOffersAndATapOpensOne() throws Exception {
        acceptSuggestDialog(signIn("link@example.com"), "pl-berlin", "1", "#design", "2", "#java");

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("quaratix://open.suggestions.page"));
        // The link must resolve to the welcome screen, which opens the home screen, which in turn
        // opens the settings; each hop is followed in turn.
        assertEquals(WelcomeActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        launch(WelcomeActivity.class, link);
        follow(HomeScreenActivity.class);
        SettingsSuggestActivity settings = follow(SettingsSuggestActivity.class);
        runServices();

        // The public Berlin offers tagged #design or #java, newest first.
        List<TextView> offers = rows(settings, R.id.settings_suggested_offers, R.id.suggestion_job);
        assertEquals(Arrays.asList("Maple & Oak Media - Visual designer", "Kestrel Labs - Android developer",
                "Kestrel Labs - Java backend developer", "Northwind Studio - Senior product designer",
                "Orbital Health - Java engineer, health data"), texts(offers));

        offers.get(0).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(JobDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The extra's default of 0 makes a missing PARAM_ID fail instead of passing.
        assertEquals(4, details.getIntExtra("PARAM_ID", 0));
    }
}
