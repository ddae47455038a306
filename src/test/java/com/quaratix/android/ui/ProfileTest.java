/*
 * Exercises the profile screen end to end through Robolectric: the header's name, email and
 * picture, then the bio, contacts, residence, video, CV and social sections, sharing and account
 * deletion. Most tests save a value, check it on the profile and call restart, which starts the
 * app again from the welcome screen with the stored credentials, to show that the value survived,
 * then clear it. Section editors are driven through edit, picker and camera results are fed in
 * with answer or receiveResult, and runServices precedes each check that needs the server's reply.
 * Pictures are told apart by bitmap width while the test waits for the image loader on the main
 * looper.
 */
package com.quaratix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaratix.android.AppTest;
import com.quaratix.android.R;
import com.quaratix.android.model.controllers.CredentialsDataController;
import com.quaratix.android.ui.activities.HomeScreenActivity;
import com.quaratix.android.ui.activities.SignInActivity;
import com.quaratix.android.ui.activities.WelcomeActivity;
import com.quaratix.android.ui.activities.profile.LocationActivity;
import com.quaratix.android.ui.activities.profile.ProfileBioActivity;
import com.quaratix.android.ui.activities.profile.ProfileContactsActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTest {

    /** The app started again with the stored credentials, and the profile opened. */
    private Activity restart() throws Exception {
        // A MAIN intent to the welcome screen, as from the launcher; with credentials stored it
        // leads on to the home screen, whose services run before the profile is opened.
        launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        HomeScreenActivity home = follow(HomeScreenActivity.class);
        runServices();
        return openProfile(home);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the whole window, so views in fragments or in the header list are found as
        // well.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static View header(Activity profile) {
        // The header is the first child of the profile's list and exists only once that list is
        // laid out.
        return laidOut(profile, R.id.profile_header).getChildAt(0);
    }

    /** Opens a section's screen, types the value into its field, saves, and is back on the profile. */
    private void edit(Activity profile, int entry, Class<? extends Activity> screen, int field, String value, int save) throws Exception {
        // Clicks the entry, fills the one field and saves; after back() the services run again so
        // the profile shows the new value before it is checked.
        click(profile, entry);
        Activity editor = follow(screen);
        type(editor, field, value);
        click(editor, save);
        runServices();
        back();
        runServices();
    }

    /** Answers the screen that the profile started last for a result with this data. */
    private void answer(Activity profile, Intent data) {
        // The profile must have just started an activity for a result, since
        // getNextStartedActivity supplies the request being answered.
        shadowOf(profile).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, data);
        idle();
    }

    /** A picked file the test made: an image of this width, whatever the name says. */
    private Intent picked(String name, int width) throws Exception {
        File file = new File(app.getExternalCacheDir(), name);
        // The content is always a width-by-width JPEG, even for a name like me.mp4, because the
        // tests check only how the name comes back.
        ImageIO.write(new BufferedImage(width, width, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return new Intent().setData(Uri.fromFile(file));
    }

    private void chooseItem(int position) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        idle();
    }

    /** Waits for Picasso, whose dispatcher batches its answers after a delay, to show a picture of this width in the header. */
    private void waitForPicture(Activity profile, int width) throws InterruptedException {
        Drawable picture = null;
        // Reads the drawable again after each round and stops once it is a bitmap of the wanted
        // width; 100 rounds of 50 ms sleep and 250 ms of looper time come to about 5 s.
        for (int i = 0; i < 100 && !(picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap().getWidth() == width); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            picture = ((ImageView) header(profile).findViewById(R.id.profile_image)).getDrawable();
        }
        // If no picture of this width arrived in time, the test fails here.
        assertEquals(width, ((BitmapDrawable) picture).getBitmap().getWidth());
    }

    private void pressYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aNewUsersProfileShowsTheSignUpNameAndTheBioSavedOnItsScreen() throws Exception {
        Activity profile = openProfile(signIn("bio@example.com"));
        assertEquals("Ann Lee", text(header(profile), R.id.profile_name));
        assertEquals("bio@example.com", text(header(profile), R.id.profile_email));
        // The detailed section is opened so that its entries can be clicked below.
        header(profile).findViewById(R.id.detailed_section).performClick();

        edit(profile, R.id.profile_bio, ProfileBioActivity.class, R.id.bio_edittext, "I build apps.", R.id.content_edit_save_btn);
        assertEquals("I build apps.", text(profile, R.id.profile_bio_text));
        profile = restart();
        assertEquals("I build apps.", text(profile, R.id.profile_bio_text));
        // Saving empty text clears the bio.
        edit(profile, R.id.profile_bio, ProfileBioActivity.class, R.id.bio_edittext, "", R.id.content_edit_save_btn);
        assertEquals("", text(profile, R.id.profile_bio_text));
    }

    @Test
    public void aPhoneNumberSavedOnTheContactsScreenShowsOnTheProfile() throws Exception {
        Activity profile = openProfile(signIn("phone@example.com"));
        assertEquals("email: phone@example.com", text(profile, R.id.profile_contacts_text));
        edit(profile, R.id.profile_contacts, ProfileContactsActivity.class, R.id.contacts_phone, "+49 30 1234", R.id.contacts_save);
        // Contacts are listed one per line as label and value, with the email first.
        assertEquals("email: phone@example.com\nphone: +49 30 1234", text(profile, R.id.profile_contacts_text));
        profile = restart();
        assertEquals("email: phone@example.com\nphone: +49 30 1234", text(profile, R.id.profile_contacts_text));
        edit(profile, R.id.profile_contacts, ProfileContactsActivity.class, R.id.contacts_phone, "", R.id.contacts_save);
        assertEquals("email: phone@example.com", text(profile, R.id.profile_contacts_text));
    }

    @Test
    public void aCityFoundByTheSearchBecomesTheResidence() throws Exception {
        Activity profile = openProfile(signIn("berlin@example.com"));
        click(profile, R.id.profile_residence);
        Activity location = follow(LocationActivity.class);
        // A partial name is searched, and the first result row holds the full place.
        type(location, R.id.search_location, "Berl");
        runServices();
        RecyclerView places = laidOut(location, R.id.location_items_recyclerview);
        assertEquals("Berlin, Germany", text(places.getChildAt(0), R.id.hashtag_name_with_counter));
        places.getChildAt(0).performClick();
        runServices();
        back();
        runServices();
        assertEquals("Berlin, Germany", text(profile, R.id.profile_residence_text));
        // The chosen place's id is kept in the FLAG_ASK_FOR_RESIDENCE preferences under
        // SP_PLACE_ID_PARAM.
        assertEquals("pl-berlin", app.getSharedPreferences("FLAG_ASK_FOR_RESIDENCE", 0).getString("SP_PLACE_ID_PARAM", null));
        assertEquals("Berlin, Germany", text(restart(), R.id.profile_residence_text));
    }

    @Test
    public void aPictureFromTheGalleryOrTheCameraShowsInTheHeader() throws Exception {
        Activity profile = openProfile(signIn("picture@example.com"));
        header(profile).findViewById(R.id.profile_image).performClick();
        idle();
        // Item 0 of the picture chooser takes an existing image, and item 1 further down takes the
        // camera.
        chooseItem(0);
        answer(profile, picked("me.jpg", 37));
        runServices();
        waitForPicture(profile, 37);
        Activity restarted = restart();
        // Widths 37 and 41 differ so that the second check can tell the camera photo from the
        // earlier picture.
        waitForPicture(restarted, 37);

        header(restarted).findViewById(R.id.profile_image).performClick();
        idle();
        chooseItem(1);
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the file behind the shared cache URI.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The profile's camera output lies in the app's cache folder, unlike the gallery's, which
        // lies in Pictures.
        ImageIO.write(new BufferedImage(41, 41, BufferedImage.TYPE_INT_RGB), "jpg", new File(app.getCacheDir(), output.getLastPathSegment()));
        // The result carries no data, so the photo has to come from the output file.
        shadowOf(restarted).receiveResult(camera, Activity.RESULT_OK, null);
        runServices();
        waitForPicture(restarted, 41);
    }

    @Test
    public void aProfileVideoIsUploadedWithANoticeAndRemoved() throws Exception {
        Activity profile = openProfile(signIn("video@example.com"));
        click(profile, R.id.profile_video);
        answer(profile, picked("me.mp4", 8));
        runServices();
        // The stored name ends in an underscore and the picked name, with a prefix before them.
        assertTrue(text(profile, R.id.profile_video_text).endsWith("_me.mp4"));
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The upload posts a notification, and the first one carries the uploaded message.
        assertEquals(app.getString(R.string.profile_video_uploaded_notification),
                shadowOf(notices).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        profile = restart();
        assertTrue(text(profile, R.id.profile_video_text).endsWith("_me.mp4"));
        // Tapping the entry again while a video is stored asks to remove it, and pressYes
        // confirms.
        click(profile, R.id.profile_video);
        pressYes();
        runServices();
        assertEquals("", text(profile, R.id.profile_video_text));
    }

    @Test
    public void theResumeButtonUploadsACvAndThenDeletesIt() throws Exception {
        Activity profile = openProfile(signIn("cv@example.com"));
        header(profile).findViewById(R.id.resume_section).performClick();
        // A document picker's URI holds no file name: its provider gives the display name.
        Uri document = Uri.parse("content://com.android.providers.downloads.documents/document/msf%3A4821");
        answerQuery(document, OpenableColumns.DISPLAY_NAME, "cv.pdf");
        // Eight bytes stand in as the document's content for the upload.
        shadowOf(app.getContentResolver()).registerInputStream(document, new ByteArrayInputStream(new byte[8]));
        answer(profile, new Intent().setData(document));
        runServices();
        assertTrue(text(profile, R.id.profile_cv_text).endsWith("_cv.pdf"));
        profile = restart();
        assertTrue(text(profile, R.id.profile_cv_text).endsWith("_cv.pdf"));
        // While a CV is stored, the same button asks to delete it.
        header(profile).findViewById(R.id.resume_section).performClick();
        pressYes();
        runServices();
        assertEquals("", text(profile, R.id.profile_cv_text));
    }

    private void setLinkedIn(Activity profile, String link) throws Exception {
        click(profile, R.id.profile_social);
        // Item 3 of the social chooser selects the link type, whose text field is the first child
        // of the dialog's custom frame.
        chooseItem(3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(link);
        pressYes();
        runServices();
    }

    @Test
    public void aLinkedInLinkIsAddedByTypeAndRemoved() throws Exception {
        Activity profile = openProfile(signIn("social@example.com"));
        setLinkedIn(profile, "https://www.linkedin.com/in/ann");
        assertEquals("linkedin: https://www.linkedin.com/in/ann", text(profile, R.id.profile_social_text));
        profile = restart();
        assertEquals("linkedin: https://www.linkedin.com/in/ann", text(profile, R.id.profile_social_text));
        // Setting an empty link removes the entry.
        setLinkedIn(profile, "");
        assertEquals("", text(profile, R.id.profile_social_text));
    }

    @Test
    public void theShareLinkGoesToTheShareSheet() throws Exception {
        click(openProfile(signIn("share@example.com")), R.id.profile_share);
        runServices();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the public profile address: the base URL, then profiles/ and the
        // signed-in user's id.
        assertEquals(app.getString(R.string.api_base_url) + "profiles/" + CredentialsDataController.getInstance().getCredentialsData(app).getUserId(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aDeletedAccountReturnsToTheWelcomeScreenAndCannotSignInAgain() throws Exception {
        click(openProfile(signIn("gone@example.com")), R.id.profile_delete_account);
        pressYes();
        runServices();
        // After deletion the home screen gives way to the welcome screen, which shows the deletion
        // message.
        follow(HomeScreenActivity.class);
        WelcomeActivity welcome = follow(WelcomeActivity.class);
        assertEquals(app.getString(R.string.delete_dialog_message), dialogMessage());
        click(welcome, R.id.welcome_sign_in);
        SignInActivity signIn = follow(SignInActivity.class);
        type(signIn, R.id.sign_in_email, "gone@example.com");
        type(signIn, R.id.sign_in_password, PASSWORD);
        click(signIn, R.id.sign_in_button);
        runServices();
        // The deleted account's credentials are refused with the same message as wrong ones.
        assertEquals("Wrong email or password", dialogMessage());
    }
}
