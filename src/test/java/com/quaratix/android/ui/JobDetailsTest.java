/*
 * Robolectric tests that drive the real screens around one job offer. An offer is opened from a
 * home or hashtag list row, or from a view link resolved through the package manager, and the
 * tests check its fields, hashtags, sharing, reporting, the suggestion dialog and the apply flow.
 * Private helpers read views and dialogs, and get reads JSON from the app's own API base URL so
 * that server-side effects, such as a report count or a saved notification, can be asserted.
 * Recording is simulated by writing the recorder's output file and registering its length with
 * ShadowMediaPlayer, after addCameras has set up the camera shadows.
 */
package com.quaratix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quaratix.android.AppTest;
import com.quaratix.android.R;
import com.quaratix.android.model.controllers.CredentialsDataController;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.VideoUploadEvent;
import com.quaratix.android.ui.activities.ApplyActivity;
import com.quaratix.android.ui.activities.HomeScreenActivity;
import com.quaratix.android.ui.activities.JobDetailsActivity;
import com.quaratix.android.ui.activities.JobOffersActivity;
import com.quaratix.android.ui.activities.ProfileEditActivity;
import com.quaratix.android.ui.activities.SettingsSuggestActivity;
import com.quaratix.android.ui.activities.WelcomeActivity;
import com.quaratix.android.ui.activities.profile.LocationActivity;
import com.quaratix.android.utils.MCrypt;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class JobDetailsTest extends AppTest {

    /** The file URLs of the uploaded answers, as the server gave them. */
    private final List<String> uploaded = new ArrayList<>();

    /**
     * Receives events only while the final test has this instance registered on the bus. The list
     * keeps arrival order, which that test matches against the numbered file names.
     */
    @Subscribe
    public void onVideoUpload(VideoUploadEvent event) {
        uploaded.add(event.getVideoResponse().getFileUrl());
    }

    /** Taps the row of the list with this title and opens the offer. */
    private JobDetailsActivity openRow(Activity screen, int listId, String title) throws Exception {
        // Only rows currently attached as the RecyclerView's children are searched, so the title
        // must be among the laid-out rows.
        RecyclerView list = laidOut(screen, listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The loop goes on after a match, so each row with this exact title is clicked. Every
            // row must hold a TextView with the job_item_title id.
            if (title.equals(((TextView) row.findViewById(R.id.job_item_title)).getText().toString())) {
                row.performClick();
            }
        }
        // The details screen started by the click is taken up, and runServices comes before the
        // caller reads its views.
        JobDetailsActivity details = follow(JobDetailsActivity.class);
        runServices();
        return details;
    }

    private JobDetailsActivity openOffer(String email, String title) throws Exception {
        // Searches the jobb_recyclerview list on this user's home screen.
        return openRow(home(email), R.id.jobb_recyclerview, title);
    }

    /** Opens a link as the browser would: with the screen that takes it. */
    private JobDetailsActivity openLink(String url) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The package manager resolves the view intent against the registered activities, as a
        // browser's link would. The assertion fails unless this URL is routed to the details
        // screen.
        ResolveInfo opener = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(JobDetailsActivity.class.getName(), opener.activityInfo.name);
        // Setting the resolved class makes the intent explicit while it keeps the link's action
        // and data URI.
        JobDetailsActivity details = launch(JobDetailsActivity.class, link.setClassName(app, opener.activityInfo.name));
        runServices();
        return details;
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads the container's children in display order, each cast to a TextView. Callers compare
     * against ordered lists, so order matters.
     */
    private List<String> hashtags(Activity screen) {
        ViewGroup view = (ViewGroup) screen.findViewById(R.id.hashtags);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            tags.add(((TextView) view.getChildAt(i)).getText().toString());
        }
        return tags;
    }

    /**
     * The index counts children of the hashtags container, which matches positions in the list
     * from hashtags(). idle comes after the click so the caller can then check what was started.
     */
    private void tapHashtag(Activity screen, int index) {
        ((ViewGroup) screen.findViewById(R.id.hashtags)).getChildAt(index).performClick();
        idle();
    }

    /**
     * button is one of the DialogInterface BUTTON_ constants. The latest dialog must be a support
     * AlertDialog, or the cast fails.
     */
    private void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private void clickInDialog(int id) {
        // Used for dialogs whose choices are views with their own ids, such as dlg_remind, rather
        // than standard buttons.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** How many message dialogs have shown so far (progress dialogs aside). */
    private long messagesShown() {
        // Progress dialogs are left out, so counts taken before and after an action differ only if
        // a new message dialog appeared.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> !(dialog instanceof ProgressDialog)).count();
    }

    private String startedScreen() {
        // Each call consumes the next intent from the application's queue of started activities. A
        // second call therefore reads the screen started after that one. If nothing was started,
        // reading the component throws.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private JsonNode get(String path) throws Exception {
        // The URL is built on the app's own API base, so the test reads the same server the app
        // talks to. path may carry its own query, such as an access token.
        try (InputStream in = new URL(app.getString(R.string.api_base_url) + path).openStream()) {
            // With Jackson, a field that is absent reads through path() as a missing node, whose
            // asInt() is 0.
            return new ObjectMapper().readTree(in);
        }
    }

    @Test
    public void anOfferFromTheHomeListShowsItsDetailsAndItsSharedLinkOpensItForAGuestWhoMustSignInToApply() throws Exception {
        JobDetailsActivity details = openOffer("details@example.com", "Kestrel Labs - Android developer");
        assertEquals("Kestrel Labs", text(details, R.id.job_company_name));
        assertEquals("Android developer", text(details, R.id.job_company_position));
        assertEquals("Berlin, Germany", text(details, R.id.job_location));
        assertEquals("04/07/24", text(details, R.id.job_date));
        assertEquals("Write our Android app in Java and Kotlin.", text(details, R.id.job_description));
        assertEquals(List.of("#java", "#android", "#kotlin"), hashtags(details));
        // Index 1 is the second hashtag. The list it starts gets that tag without the leading # as
        // PARAM_NAME.
        tapHashtag(details, 1);
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(JobOffersActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("android", list.getStringExtra("PARAM_NAME"));

        click(details, R.id.job_share);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the offer's title, a space, then the link.
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Kestrel Labs - Android developer http"));

        CredentialsDataController.getInstance().cleanUserData(app);
        // Clearing the stored credentials first makes the link open for a guest. Taking the text
        // after the last space yields the URL at its end, whatever spaces the title holds.
        JobDetailsActivity guest = openLink(shared.substring(shared.lastIndexOf(' ') + 1));
        assertEquals("Kestrel Labs", guest.getTitle());
        assertEquals("Android developer", text(guest, R.id.job_company_position));
        tapHashtag(guest, 1);
        // For a guest, the tap leaves the queue of started activities empty.
        assertNull("a guest's hashtags open nothing", shadowOf(app).getNextStartedActivity());

        click(guest, R.id.job_apply);
        WelcomeActivity welcome = follow(WelcomeActivity.class);
        assertEquals(app.getString(R.string.before_applying_toast_message), ShadowToast.getTextOfLatestToast());

        // Signed in, the guest is brought back to the offer, and its apply screen says so.
        signInFrom(welcome, "details@example.com");
        // After sign-in the guest is returned to the same offer, and runServices comes before its
        // fields are read.
        JobDetailsActivity offer = follow(JobDetailsActivity.class);
        runServices();
        assertEquals("Android developer", text(offer, R.id.job_company_position));
        click(offer, R.id.job_apply);
        clickInDialog(R.id.dlg_remind);
        // Cameras are registered after the dialog choice but before follow takes up the apply
        // screen, which records with them.
        addCameras();
        follow(ApplyActivity.class);
        assertEquals(app.getString(R.string.log_in_user_toast_message), ShadowToast.getTextOfLatestToast());

        // A later sign-in lands on the home screen, with its residence prompt alone.
        shadowOf(app).clearNextStartedActivities();
        CredentialsDataController.getInstance().cleanUserData(app);
        signInFrom(launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)), "details@example.com");
        assertEquals(LocationActivity.class.getName(), startedScreen());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPrivateOfferOpensOnlyFromALinkWithItsInviteTokenAndIsNotShared() throws Exception {
        // The offer link is built on the API base URL. With its invite-token the private offer
        // loads and its share button is gone.
        String offer = app.getString(R.string.api_base_url) + "offer?offer_id=12";
        JobDetailsActivity invited = openLink(offer + "&invite-token=inv-orbital-12");
        assertEquals("Interim design lead", text(invited, R.id.job_company_position));
        assertEquals(View.GONE, invited.findViewById(R.id.job_share).getVisibility());

        // The same link without the token, and one whose offer_id is not a number, both end in the
        // generic error dialog.
        openLink(offer);
        assertEquals(app.getString(R.string.error_something_wrong), dialogMessage());
        openLink(app.getString(R.string.api_base_url) + "offer?offer_id=twelve");
        assertEquals(app.getString(R.string.error_something_wrong), dialogMessage());
    }

    @Test
    public void theHashtagOfTheListAnOfferCameFromLeadsBackToThatList() throws Exception {
        HomeScreenActivity home = home("back@example.com");
        ArrayList<View> design = new ArrayList<>();
        // findViewsWithText matches any view whose text contains #design, ignoring case. The first
        // match in the home list opens that hashtag's list.
        laidOut(home, R.id.jobb_recyclerview).findViewsWithText(design, "#design", View.FIND_VIEWS_WITH_TEXT);
        design.get(0).performClick();
        idle();
        JobOffersActivity offers = follow(JobOffersActivity.class);
        runServices();
        JobDetailsActivity details = openRow(offers, R.id.fragment, "Northwind Studio - UX researcher");
        // Tapping the hashtag of the list this offer came from finishes the details screen instead
        // of starting another list. The null check shows that no new screen was queued.
        tapHashtag(details, hashtags(details).indexOf("#design"));
        assertTrue(details.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theReportMenuItemAsksThenReportsTheOfferAndConfirms() throws Exception {
        // A home screen for this user is opened first, and then the offer to report comes from a
        // link.
        home("report@example.com");
        // Opened from a link, the offer reported is the link's.
        JobDetailsActivity details = openLink(app.getString(R.string.api_base_url) + "offer?offer_id=8");
        shadowOf(details).clickMenuItem(R.id.action_report);
        assertEquals(app.getString(R.string.report_dialog_message), dialogMessage());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        runServices();
        assertEquals(app.getString(R.string.report_dialog_completed_message), dialogMessage());
        // The server's report count for offer 8 reads 1 after the single confirmed report.
        assertEquals(1, get("joboffers/8").path("inappropriate_content").asInt());
    }

    @Test
    public void afterTheFirstViewTheSuggestDialogOpensTheJobAlertsWithTheOffersHashtagsAndPlace() throws Exception {
        JobDetailsActivity details = openOffer("suggest@example.com", "Northwind Studio - UX researcher");
        // The suggestion dialog shows on the offer's first view.
        assertEquals(app.getString(R.string.suggest_dialog_message), dialogMessage());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        SettingsSuggestActivity settings = follow(SettingsSuggestActivity.class);
        runServices();
        // The settings rows hold the offer's hashtags, joined by a comma and a space, and its
        // place.
        assertEquals("#design, #ux", ((TextView) settings.findViewById(R.id.settings_hashtags).findViewById(R.id.title)).getText().toString());
        assertEquals("Paris, France", ((TextView) settings.findViewById(R.id.settings_place).findViewById(R.id.title)).getText().toString());

        // Message dialogs are counted before settings is closed and the offer is shown again. An
        // unchanged count after the reload proves that the second view raised no dialog.
        long shown = messagesShown();
        settings.finish();
        back();
        runServices();
        assertEquals("the offer's second view offers no suggestions", shown, messagesShown());
    }

    @Test
    public void applyingWithAnIncompleteProfileOffersToCompleteItToApplyByVideoOrToBeRemindedLater() throws Exception {
        // Cameras come first because an apply choice may start the recording screen.
        addCameras();
        JobDetailsActivity details = openOffer("complete@example.com", "Kestrel Labs - Java backend developer");
        click(details, R.id.job_apply);
        assertEquals(app.getString(R.string.dialog_complete_profile_message), dialogMessage());
        // dlg_complete starts the profile editor while the details screen stays, so apply can be
        // tapped again below.
        clickInDialog(R.id.dlg_complete);
        assertEquals(ProfileEditActivity.class.getName(), startedScreen());

        click(details, R.id.job_apply);
        // dlg_apply starts the apply screen with the offer's id and title. It also saves on the
        // server, read back with the access token, that this user chose to apply by video.
        clickInDialog(R.id.dlg_apply);
        runServices();
        Intent apply = shadowOf(app).getNextStartedActivity();
        assertEquals(ApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(2, apply.getIntExtra("PARAM_JOB_ID", -1));
        assertEquals("Java backend developer", apply.getStringExtra("PARAM_JOB_TITLE"));
        String token = MCrypt.getAccessToken(app);
        assertEquals("applying by video is saved", 1, get("joboffers/2?access-token=" + token).path("apply_by_video").asInt());

        click(details, R.id.job_apply);
        // After dlg_remind, a further tap goes straight to the apply screen. The unchanged dialog
        // count shows that no dialog asked again.
        clickInDialog(R.id.dlg_remind);
        assertEquals(ApplyActivity.class.getName(), startedScreen());
        long shown = messagesShown();
        click(details, R.id.job_apply);
        ApplyActivity screen = follow(ApplyActivity.class);
        assertEquals("asked no more for this offer", shown, messagesShown());

        // An earlier request's error that arrives before any upload is shown.
        EventBus.getDefault().postSticky(new RequestErrorEvent(List.of(new ObjectMapper().readValue("{\"error\":\"Busy\"}", ApiError.class))));
        assertEquals(String.format(screen.getString(R.string.dialog_retry_upload_message), "Busy"), dialogMessage());
    }

    /** Records the current question's answer: the recorder's file as the device would write it, this long. */
    private void record(ApplyActivity apply, int seconds) throws Exception {
        click(apply, R.id.camera_start_record);
        Fragment answers = apply.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The recorder is private to the answers fragment, so it is read by reflection.
        // getDeclaredField throws unless the fragment's own class declares a field named
        // mediaRecorder.
        Field field = answers.getClass().getDeclaredField("mediaRecorder");
        field.setAccessible(true);
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field.get(answers));
        // The start click must have put the recorder into its recording state.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        String path = recorder.getOutputPath();
        // The content ends with the file's own path, so an uploaded copy can later be matched to
        // its numbered file.
        Files.write(new File(path).toPath(), ("answer " + path).getBytes(StandardCharsets.UTF_8));
        // 8000 is the audio sample rate given to the low-quality profile in addCameras, which
        // shows the recorder was configured from that profile.
        assertEquals(8000, recorder.getAudioSamplingRate());
        // The length is registered in milliseconds for this file's data source, so 15 seconds
        // becomes 15000. A media player opened on the file reports it, and the apply screen judges
        // the answer's length from that.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        click(apply, R.id.camera_stop_record);
    }

    /** The device's cameras, the front one first, which the apply screen records with. */
    private static void addCameras() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        // Camera 0 faces front. Camera 1 keeps CameraInfo's default facing, the int default 0,
        // which equals CAMERA_FACING_BACK.
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        // The profile is registered for camera 0 at QUALITY_LOW only, with 640x480 video and an
        // 8000 Hz mono audio track.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(60, CamcorderProfile.QUALITY_LOW, 1, 2, 500000, 30, 640, 480, 3, 12200, 8000, 1));
    }

    @Test
    public void fourRecordedAnswersAreUploadedAndTheApplicationReachesTheServer() throws Exception {
        addCameras();
        JobDetailsActivity details = openOffer("apply@example.com", "Kestrel Labs - Android developer");
        click(details, R.id.job_apply);
        clickInDialog(R.id.dlg_remind);
        ApplyActivity apply = follow(ApplyActivity.class);
        // The first question shows when the apply screen opens.
        assertEquals("Which Android app did you build?", text(apply, R.id.camera_question_text));

        int[] questions = {R.id.question_1, R.id.question_2, R.id.question_3, R.id.question_4};
        // Each answer is chosen by its question button and then recorded for 15 seconds. After the
        // loop the fourth question is current.
        for (int question : questions) {
            click(apply, question);
            record(apply, 15);
        }
        assertEquals("How do you keep an app fast?", text(apply, R.id.camera_question_text));
        assertTrue(apply.findViewById(R.id.job_apply_btn).isEnabled());

        click(apply, R.id.question_2);
        // Deleting question 2's video disables sending. A 5-second retake is rejected with the
        // short-video toast and keeps sending disabled, while a 20-second one enables it again.
        click(apply, R.id.job_apply_delete_video);
        assertFalse(apply.findViewById(R.id.job_apply_btn).isEnabled());
        record(apply, 5);
        assertEquals(app.getString(R.string.job_apply_video_short), ShadowToast.getTextOfLatestToast());
        assertFalse(apply.findViewById(R.id.job_apply_btn).isEnabled());
        record(apply, 20);
        assertTrue(apply.findViewById(R.id.job_apply_btn).isEnabled());

        click(apply, R.id.job_apply_btn);
        assertEquals(app.getString(R.string.apply_dialog_message), dialogMessage());
        // This instance is registered only while the confirmation runs and the uploads finish, so
        // uploaded collects just this application's events.
        EventBus.getDefault().register(this);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        runServices();
        EventBus.getDefault().unregister(this);
        assertTrue("the application was sent", apply.isFinishing());
        // The last progress dialog ends at 4, one step per uploaded answer.
        assertEquals(4, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());

        assertEquals(4, uploaded.size());
        // Each uploaded URL is fetched, and its content must end with VID_1.mp4 through VID_4.mp4
        // in order. That ties the nth upload to the nth question's recording.
        for (int n = 0; n < 4; n++) {
            try (InputStream in = new URL(uploaded.get(n)).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).endsWith("VID_" + (n + 1) + ".mp4"));
            }
        }
        String user = CredentialsDataController.getInstance().getCredentialsData(app).getUserId();
        // The server's notification list for this user, read with the access token, starts with
        // the receipt of this application.
        JsonNode notifications = get("notifications/user/" + user + "?access-token=" + MCrypt.getAccessToken(app));
        assertEquals("Your application to Kestrel Labs for Android developer was received", notifications.get(0).path("text").asText());

        // Back on the details screen and after a reload, the apply button is hidden for a user who
        // has already applied.
        back();
        runServices();
        assertEquals("applied once", View.GONE, details.findViewById(R.id.job_apply).getVisibility());
    }
}
