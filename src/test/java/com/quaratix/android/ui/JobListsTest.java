/*
 * Robolectric tests of the offer lists: the home list, a hashtag's list, a company's list, the
 * home search's hashtag and company results, the explore hashtags and the residence filter.
 * Helpers read the text of each laid-out row by view id, find views by their text, and tap and
 * settle with idle. Searching types into the home field and fires the search editor action. Each
 * test opens a user's home or signs in, follows the screens a tap starts, and calls runServices
 * before reading rows. Sorting goes through the menu's popularity item and is checked by the first
 * title or the whole ordered list.
 */
package com.quaratix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.quaratix.android.AppTest;
import com.quaratix.android.R;
import com.quaratix.android.ui.activities.HomeScreenActivity;
import com.quaratix.android.ui.activities.JobDetailsActivity;
import com.quaratix.android.ui.activities.JobOffersActivity;
import com.quaratix.android.ui.activities.JobsByCompanyActivity;
import com.quaratix.android.ui.activities.profile.LocationActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class JobListsTest extends AppTest {

    /** The hashtag and company lists are their fragment's view, which takes the id of the host's fragment tag. */
    private static final int OFFERS = R.id.fragment;

    /** The text of each row's view textId. */
    private List<String> rows(Activity screen, int listId, int textId) {
        // Only attached children are read, so the count is of laid-out rows. Each row must contain
        // a TextView with textId.
        RecyclerView list = laidOut(screen, listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private List<View> withText(Activity screen, int listId, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches, ignoring case, any view whose text contains the string, so
        // callers take the first match with get(0).
        laidOut(screen, listId).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private void tap(View view) {
        view.performClick();
        idle();
    }

    private void search(HomeScreenActivity home, String text) throws Exception {
        TextView field = (TextView) home.findViewById(R.id.home_search);
        field.setText(text);
        // The search editor action reaches the field's listener as the keyboard's search key
        // would. runServices then lets the results load.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        runServices();
    }

    @Test
    public void aHashtagListsOnlyItsOffersResortsThemAndOpensAnOfferOrAnotherHashtag() throws Exception {
        HomeScreenActivity home = home("hashtag.list@example.com");
        tap(withText(home, R.id.jobb_recyclerview, "#design").get(0));
        JobOffersActivity offers = follow(JobOffersActivity.class);
        runServices();
        assertEquals("#design", offers.getTitle());
        // Three rows, each carrying a #design view, show that the list holds only that hashtag's
        // offers.
        assertEquals(3, rows(offers, OFFERS, R.id.job_item_title).size());
        assertEquals(3, withText(offers, OFFERS, "#design").size());

        shadowOf(offers).clickMenuItem(R.id.action_sort_popularity);
        runServices();
        // After the popularity sort, the first row is the offer expected to be most popular.
        assertEquals("Northwind Studio - Senior product designer", rows(offers, OFFERS, R.id.job_item_title).get(0));

        View firstRow = laidOut(offers, OFFERS).getChildAt(0);
        tap(firstRow);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(JobDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The offer's id is an int extra, while the hashtag it came from travels as a string, 1
        // here.
        assertEquals(1, details.getIntExtra("PARAM_ID", -1));
        assertEquals("1", details.getStringExtra("PARAM_HASHTAG_ID"));

        // Tapping the list's own hashtag starts nothing, while a different hashtag opens its own
        // list.
        tap(withText(offers, OFFERS, "#design").get(0));
        assertNull("the same hashtag opens no second list", shadowOf(app).getNextStartedActivity());
        tap(withText(offers, OFFERS, "#ux").get(0));
        assertEquals("#ux", follow(JobOffersActivity.class).getTitle());
    }

    @Test
    public void aCompanyFoundByTheSearchListsOnlyItsOffersSortable() throws Exception {
        HomeScreenActivity home = home("company.list@example.com");
        search(home, "kestrel");
        // Each result shows a name and, in brackets, its count of offers. Here 3 matches the three
        // rows of the company's list below.
        assertEquals(List.of("Kestrel Labs (3)"), rows(home, R.id.search_companies_recyclerview, R.id.hashtag_name_with_counter));
        tap(withText(home, R.id.search_companies_recyclerview, "Kestrel Labs").get(0));
        JobsByCompanyActivity jobs = follow(JobsByCompanyActivity.class);
        runServices();
        assertEquals("Kestrel Labs", jobs.getTitle());
        List<String> titles = rows(jobs, OFFERS, R.id.job_item_title);
        assertEquals(3, titles.size());
        // Every title begins with the company's name and a dash, so no other company's offer is
        // listed.
        assertTrue(titles.stream().allMatch(title -> title.startsWith("Kestrel Labs - ")));

        shadowOf(jobs).clickMenuItem(R.id.action_sort_popularity);
        runServices();
        assertEquals("Kestrel Labs - Java backend developer", rows(jobs, OFFERS, R.id.job_item_title).get(0));
    }

    @Test
    public void theSearchListsMatchingHashtagsWithTheirOpenPositionsAndNothingForNoMatch() throws Exception {
        HomeScreenActivity home = home("search@example.com");
        search(home, "des");
        assertEquals(List.of("#design (3)"), rows(home, R.id.search_hashtags_recyclerview, R.id.hashtag_name_with_counter));
        tap(withText(home, R.id.search_hashtags_recyclerview, "#design").get(0));
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(JobOffersActivity.class.getName(), list.getComponent().getClassName());
        // Here the hashtag's id is passed as PARAM_ID, an int.
        assertEquals(1, list.getIntExtra("PARAM_ID", -1));

        // A search with no match leaves both result lists with no laid-out rows.
        search(home, "zzz");
        assertEquals(0, rows(home, R.id.search_hashtags_recyclerview, R.id.hashtag_name_with_counter).size());
        assertEquals(0, rows(home, R.id.search_companies_recyclerview, R.id.hashtag_name_with_counter).size());
    }

    @Test
    public void theHomeScreenShowsHashtagsToExploreEachOpeningItsList() throws Exception {
        HomeScreenActivity home = home("explore@example.com");
        List<String> explore = rows(home, R.id.explore_recyclerview, R.id.hashtag_name_with_counter);
        // Eight explore hashtags show, the first with 4 open positions.
        assertEquals(8, explore.size());
        assertEquals("#java (4)", explore.get(0));
        tap(withText(home, R.id.explore_recyclerview, "#java").get(0));
        assertEquals("#java", follow(JobOffersActivity.class).getTitle());
    }

    @Test
    public void aResidenceChosenAfterSignInNarrowsTheOffersAndTheSearch() throws Exception {
        signIn("residence@example.com");
        LocationActivity location = follow(LocationActivity.class);
        // Typing into the residence field and tapping the Berlin result sets the residence. back
        // then returns to the home screen, which is reloaded.
        type(location, R.id.search_location, "Ber");
        runServices();
        tap(withText(location, R.id.location_items_recyclerview, "Berlin, Germany").get(0));
        runServices();
        HomeScreenActivity home = (HomeScreenActivity) back();
        runServices();
        List<String> places = rows(home, R.id.jobb_recyclerview, R.id.job_item_info);
        assertEquals(5, places.size());
        // All five rows' info text starts with the chosen place.
        assertTrue(places.stream().allMatch(place -> place.startsWith("Berlin, Germany")));

        // A chosen sort keeps the residence, and stays after an offer was opened and closed.
        shadowOf(home).clickMenuItem(R.id.action_sort_popularity);
        runServices();
        List<String> popular = List.of("Kestrel Labs - Java backend developer", "Northwind Studio - Senior product designer",
                "Kestrel Labs - Android developer", "Orbital Health - Java engineer, health data", "Maple & Oak Media - Visual designer");
        assertEquals(popular, rows(home, R.id.jobb_recyclerview, R.id.job_item_title));
        // The first row is opened and its details screen finished. back then returns to home,
        // which reloads before the order is compared again.
        tap(laidOut(home, R.id.jobb_recyclerview).getChildAt(0));
        follow(JobDetailsActivity.class).finish();
        back();
        runServices();
        assertEquals(popular, rows(home, R.id.jobb_recyclerview, R.id.job_item_title));

        search(home, "java");
        // #java counts 3 here against 4 with no residence set, so search counts also follow the
        // residence.
        assertEquals(List.of("#java (3)"), rows(home, R.id.search_hashtags_recyclerview, R.id.hashtag_name_with_counter));
    }
}
