/*
 * Drives the app from launch through sign-up, sign-in, the terms, the password reset and a
 * LinkedIn sign-up against StandInServer, with AppTest's launch, follow, back and runServices
 * playing Android's part. Each test clicks views by id, lets runServices carry out the requests
 * those clicks start, then follows the screen the app opened and asserts on dialogs, intents or
 * the stored credentials. The private helpers build on one another: openWelcome runs the welcome
 * screen's startup services, openSignIn starts from it, and signInWith types and submits the
 * credentials and runs the request that follows.
 */
package com.quaratix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quaratix.android.AppTest;
import com.quaratix.android.R;
import com.quaratix.android.model.controllers.CredentialsDataController;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.ui.activities.HomeScreenActivity;
import com.quaratix.android.ui.activities.LinkedInSignUpActivity;
import com.quaratix.android.ui.activities.OpenWebPageActivity;
import com.quaratix.android.ui.activities.SignInActivity;
import com.quaratix.android.ui.activities.SignUpActivity;
import com.quaratix.android.ui.activities.TermsAgreeActivity;
import com.quaratix.android.ui.activities.WelcomeActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

public class AppStartTest extends AppTest {

    private WelcomeActivity openWelcome() throws Exception {
        WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        runServices();
        return welcome;
    }

    private SignInActivity openSignIn() throws Exception {
        click(openWelcome(), R.id.welcome_sign_in);
        return follow(SignInActivity.class);
    }

    private void signInWith(Activity signIn, String email, String password) throws Exception {
        type(signIn, R.id.sign_in_email, email);
        type(signIn, R.id.sign_in_password, password);
        click(signIn, R.id.sign_in_button);
        runServices();
    }

    /**
     * The list is laid out first, because a RecyclerView has no row views until layout; child 0 is
     * the top row.
     */
    private String firstRow(Activity home) {
        return ((TextView) laidOut(home, R.id.jobb_recyclerview).getChildAt(0).findViewById(R.id.job_item_title)).getText().toString();
    }

    @Test
    public void theLauncherShowsTheIntroAndAsksForAnUpgradeWhenTheServerWantsOne() throws Exception {
        WelcomeActivity welcome = openWelcome();
        assertNotNull(((ViewPager) welcome.findViewById(R.id.welcome_info_pager)).getAdapter());
        // Once the startup services have run, the newest dialog must no longer show.
        assertTrue("the version check is done", !ShadowDialog.getLatestDialog().isShowing());

        // A minimum of 20 makes the version check ask for an upgrade, while the default of 12 does
        // not; the finally puts 12 back even if opening fails, so later tests see the default.
        StandInServer.minimumVersion = 20;
        try {
            welcome = openWelcome();
        } finally {
            StandInServer.minimumVersion = 12;
        }
        assertEquals(welcome.getString(R.string.upgrade_quaratix_dialog_message), dialogMessage());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper, so that the click's effects happen before the started intent is
        // read.
        idle();
        Intent upgrade = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
        assertEquals("market://details?id=com.quaratix.android", upgrade.getDataString());
    }

    @Test
    public void theLauncherOutlivesAnUnknownServerErrorAndBeingLeftDuringItsVersionCheck() throws Exception {
        // An error with a code the app does not know is already sticky when the screen starts; the
        // screen must take it and remove it rather than fail.
        EventBus.getDefault().postSticky(new RequestErrorEvent(List.of(new ObjectMapper().readValue("{\"code\":12}", ApiError.class))));
        WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        assertNull(EventBus.getDefault().getStickyEvent(RequestErrorEvent.class));

        // The user leaves for the sign-in screen while the version check has not yet run, then
        // comes back; afterwards no progress dialog may be left showing.
        click(welcome, R.id.welcome_sign_in);
        // back() requires the top screen to be finishing, hence the explicit finish.
        follow(SignInActivity.class).finish();
        back();
        runServices();
        assertTrue("no progress dialog is left showing",
                ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    @Test
    public void aNewUserRegistersAndIsToldTheSignUpIsComplete() throws Exception {
        click(openWelcome(), R.id.welcome_register);
        SignUpActivity signUp = follow(SignUpActivity.class);
        type(signUp, R.id.sign_up_first_name, "Ann");
        type(signUp, R.id.sign_up_last_name, "Lee");
        // Only the e-mail is empty while every other field is valid, so the refusal can come only
        // from the e-mail check.
        type(signUp, R.id.sign_up_email, "");
        type(signUp, R.id.sign_up_password, PASSWORD);
        click(signUp, R.id.sign_up_terms_check_box);
        click(signUp, R.id.sign_up_button);
        assertNull("an empty e-mail is refused before any request", shadowOf(app).getNextStartedService());

        type(signUp, R.id.sign_up_email, "new.user@example.com");
        click(signUp, R.id.sign_up_button);
        runServices();
        // After a successful sign-up the app returns to the welcome screen, which shows the
        // completion dialog.
        follow(WelcomeActivity.class);
        assertEquals(signUp.getString(R.string.dialog_complete_sign_up), dialogMessage());

        // A second sign-up with the same e-mail is refused by the server, and its error text shows
        // in a dialog.
        click(openWelcome(), R.id.welcome_register);
        signUp = follow(SignUpActivity.class);
        type(signUp, R.id.sign_up_first_name, "Ann");
        type(signUp, R.id.sign_up_last_name, "Lee");
        type(signUp, R.id.sign_up_email, "new.user@example.com");
        type(signUp, R.id.sign_up_password, PASSWORD);
        click(signUp, R.id.sign_up_terms_check_box);
        click(signUp, R.id.sign_up_button);
        runServices();
        assertEquals("An account with this email already exists", dialogMessage());
    }

    @Test
    public void theTermsLinkOpensTheTermsPage() throws Exception {
        click(openWelcome(), R.id.welcome_register);
        click(follow(SignUpActivity.class), R.id.sign_up_terms_link);
        OpenWebPageActivity page = follow(OpenWebPageActivity.class);
        assertEquals(page.getString(R.string.terms_and_conditions), page.getTitle());
        // The page's content view holds a WebView as its first child, and the shadow records the
        // last URL that WebView was asked to load.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getString(R.string.url_tac), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aUserSignsInSeesTheOffersSortsThemAndSignsOut() throws Exception {
        register("ann@example.com", true);
        SignInActivity signIn = openSignIn();
        // A wrong password leaves the user on the sign-in screen, so the same screen is used for
        // the second attempt.
        signInWith(signIn, "ann@example.com", "Wr0ngPassword");
        assertEquals("Wrong email or password", dialogMessage());

        signInWith(signIn, "ann@example.com", PASSWORD);
        HomeScreenActivity home = follow(HomeScreenActivity.class);
        runServices();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.jobb_recyclerview);
        assertEquals(12 - 1, list.getAdapter().getItemCount());
        String newest = firstRow(home);

        shadowOf(home).clickMenuItem(R.id.action_sort_popularity);
        runServices();
        // Sorting by popularity must change which offer is first, while the count below shows that
        // no offer was added or dropped.
        assertTrue(!newest.equals(firstRow(home)));
        assertEquals("a user with no residence sees every public offer", 12 - 1, list.getAdapter().getItemCount());

        // Started again with stored credentials, the app goes straight to the home screen.
        launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        home = follow(HomeScreenActivity.class);

        // Sign-out goes through a request, so runServices has to run before the welcome screen is
        // started.
        shadowOf(home).clickMenuItem(R.id.action_sign_out);
        runServices();
        follow(WelcomeActivity.class);
        // Signing out clears the stored credentials, so nothing can be read back.
        assertNull(CredentialsDataController.getInstance().getCredentialsData(app));
    }

    @Test
    public void termsNotYetAcceptedAreAskedForBeforeTheHomeScreen() throws Exception {
        // false registers the user with tc_agreed 0, so the sign-in has to pass through the terms
        // screen.
        register("terms@example.com", false);
        signInWith(openSignIn(), "terms@example.com", PASSWORD);
        TermsAgreeActivity terms = follow(TermsAgreeActivity.class);
        // Ticking the box is the acceptance; the request it starts is run before the home screen
        // opens.
        click(terms, R.id.terms_and_conditions_check_box);
        runServices();
        follow(HomeScreenActivity.class);
        assertNotNull(CredentialsDataController.getInstance().getCredentialsData(app).getAuthToken());
    }

    @Test
    public void forgotPasswordOpensTheServersResetPage() throws Exception {
        // The reset page opens outside the app as a VIEW intent with no component, so it is read
        // with getNextStartedActivity rather than follow, which checks for an app screen.
        click(openSignIn(), R.id.sign_in_forgot_password);
        runServices();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(app.getString(R.string.api_base_url) + "reset-password", page.getDataString());
    }

    @Test
    public void aLinkedInMemberWithNoAccountSignsUpAndLandsOnTheHomeScreen() throws Exception {
        // After the LinkedIn request runs, the sign-in screen has finished; back() closes it and
        // returns to the welcome screen before the sign-up screen is followed.
        click(openSignIn(), R.id.sign_in_linkedin);
        runServices();
        back();
        LinkedInSignUpActivity signUp = follow(LinkedInSignUpActivity.class);
        type(signUp, R.id.sign_up_first_name, "Lin");
        type(signUp, R.id.sign_up_last_name, "Ked");
        type(signUp, R.id.sign_up_email, "lin.ked@example.com");
        click(signUp, R.id.sign_up_terms_check_box);
        click(signUp, R.id.sign_up_button);
        runServices();
        // The sign-up screen finishes once its request succeeds; back() closes it, and the home
        // screen is then followed.
        back();
        follow(HomeScreenActivity.class);
        assertNotNull(CredentialsDataController.getInstance().getCredentialsData(app).getAuthToken());
    }
}
