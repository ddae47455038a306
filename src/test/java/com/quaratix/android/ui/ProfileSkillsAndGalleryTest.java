/*
 * Tests the profile's skills and gallery screens through Robolectric. The skill tests pick a skill
 * from a two-level tree the server serves, have a duplicate refused and delete the skill. The
 * gallery tests add pictures from a cloud provider and the camera, and videos from a picker, then
 * rename, view and delete them. Lists are read through their RecyclerView children, and cells are
 * matched by their text and tapped on a chosen child view, so tests find items by name rather than
 * by position. Results reach the gallery through receiveResult on the intent it started last, and
 * runServices precedes each check that needs a server answer.
 */
package com.quaratix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.quaratix.android.AppTest;
import com.quaratix.android.R;
import com.quaratix.android.ui.activities.profile.FullscreenPreviewActivity;
import com.quaratix.android.ui.activities.profile.FullscreenVideoPreviewActivity;
import com.quaratix.android.ui.activities.profile.ProfileGalleryActivity;
import com.quaratix.android.ui.activities.profile.ProfileGalleryAddActivity;
import com.quaratix.android.ui.activities.profile.ProfileGalleryEditActivity;
import com.quaratix.android.ui.activities.profile.ProfileSkillActivity;
import com.quaratix.android.ui.activities.profile.ProfileSkillAddActivity;
import com.quaratix.android.ui.activities.profile.ProfileSkillEditActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

public class ProfileSkillsAndGalleryTest extends AppTest {

    /** The cells' or rows' texts, in order. */
    private static List<String> names(Activity screen, int list, int text) {
        // Only children holding the text view count, so the add cell is skipped and an empty
        // result means no items; RecyclerView has children only for laid-out items, so rows that
        // don't fit are not seen.
        List<String> names = new ArrayList<>();
        RecyclerView view = laidOut(screen, list);
        for (int i = 0; i < view.getChildCount(); i++) {
            TextView name = (TextView) view.getChildAt(i).findViewById(text);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Taps the view of the cell or row with this text. */
    private void tap(Activity screen, int list, String name, int text, int target) {
        // Scans the laid-out children for the first whose label equals the name exactly, clicks
        // the target view inside that child and stops.
        RecyclerView view = laidOut(screen, list);
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            TextView label = (TextView) child.findViewById(text);
            if (label != null && label.getText().toString().equals(name)) {
                child.findViewById(target).performClick();
                idle();
                return;
            }
        }
        // Reached when no laid-out child carries the label, which fails the test with the name in
        // the message.
        throw new AssertionError(name + " is not listed");
    }

    /** The list's grid; the gallery's is its fragment's root view, which the <fragment> tag's id names. */
    private static int grid(Activity list) {
        // Skills use R.id.recycler_view, and so does any list that is not the gallery.
        return list instanceof ProfileGalleryActivity ? R.id.fragment : R.id.recycler_view;
    }

    private static List<String> cells(Activity list) {
        return names(list, grid(list), R.id.content_text);
    }

    private void tapCell(Activity list, String name) {
        tap(list, grid(list), name, R.id.content_text, R.id.content_icon);
    }

    private void tapAddCell(Activity list) {
        // findViewById searches the whole grid, so the add button is found wherever its cell sits.
        laidOut(list, grid(list)).findViewById(R.id.content_add_button).performClick();
        idle();
    }

    private static List<String> rows(Activity tree) {
        return names(tree, R.id.skill_items_recyclerview, R.id.skill_name);
    }

    private void tapRow(Activity tree, String name) {
        // Rows are tapped on their name view itself, while cells are tapped on their icon.
        tap(tree, R.id.skill_items_recyclerview, name, R.id.skill_name, R.id.skill_name);
    }

    private void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    public void aSkillPickedFromTheServersTreeIsListedShownAndDeleted() throws Exception {
        ProfileSkillActivity skills = openFromProfile("skill.java@example.com", R.id.profile_skills, ProfileSkillActivity.class);
        // A new user's skills list holds only the add cell, so no names are read.
        assertEquals(new ArrayList<String>(), cells(skills));

        tapAddCell(skills);
        Activity tree = follow(ProfileSkillAddActivity.class);
        // The tree's top level comes from the server, so the services run before any rows are
        // read.
        runServices();
        assertEquals(List.of("Software development", "Design", "Languages"), rows(tree));
        tapRow(tree, "Software development");
        // Tapping a top-level row replaces the rows with that row's children.
        assertEquals(List.of("Java", "Android", "SQL"), rows(tree));
        // Back goes up one level of the tree before it leaves.
        tree.onBackPressed();
        assertFalse(tree.isFinishing());
        assertEquals("Design", rows(tree).get(1));
        tapRow(tree, "Software development");
        tapRow(tree, "Java");
        runServices();
        // Choosing a leaf adds it and leads back to the same skills activity instance.
        assertEquals(skills, follow(ProfileSkillActivity.class));
        assertEquals(List.of("Java"), cells(skills));

        // The same skill again is refused with the server's message.
        tapAddCell(skills);
        tree = follow(ProfileSkillAddActivity.class);
        runServices();
        tapRow(tree, "Software development");
        tapRow(tree, "Java");
        runServices();
        // Picking the same leaf again is sent and refused by the server, and its text shows in a
        // dialog.
        assertEquals("Java is already among your skills", dialogMessage());
        // These steps back out of the tree and return to the skills list, where the next tap must
        // land.
        tree.onBackPressed();
        tree.onBackPressed();
        back();

        tapCell(skills, "Java");
        Activity details = follow(ProfileSkillEditActivity.class);
        assertEquals("Java", ((TextView) details.findViewById(R.id.title_placeholder)).getText().toString());
        assertEquals("EQF level: 1", ((TextView) details.findViewById(R.id.title_eqf_level)).getText().toString());
        // Delete asks for confirmation, and the positive button gives it.
        click(details, R.id.skill_delete_btn);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        runServices();
        follow(ProfileSkillActivity.class);
        assertEquals(new ArrayList<String>(), cells(skills));
    }

    /** Opens the add cell's chooser and picks this row. */
    private void choose(Activity gallery, int row) {
        // The row is passed as both position and id to the dialog's list; in these tests 0 is a
        // picked picture, 1 the camera and 2 a video.
        tapAddCell(gallery);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
        idle();
    }

    /** Saves the add screen with this title and returns to the gallery with the upload. */
    private void upload(Activity gallery, String title) throws Exception {
        // The add screen closes only after the save's upload has run; the assertEquals checks that
        // the same gallery instance comes back, not a new one.
        Activity add = follow(ProfileGalleryAddActivity.class);
        type(add, R.id.content_edit_title_edittext, title);
        click(add, R.id.content_edit_save_btn);
        runServices();
        assertEquals(gallery, follow(ProfileGalleryActivity.class));
    }

    @Test
    public void aCloudPictureIsRefusedAndAPhotoFromTheCameraIsUploadedRenamedAndViewedFullScreen() throws Exception {
        // The device has a camera app, and its public folders lie in its external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ComponentName camera = new ComponentName("device.camera", "device.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        ProfileGalleryActivity gallery = openFromProfile("gallery.photo@example.com", R.id.profile_gallery, ProfileGalleryActivity.class);
        assertEquals(new ArrayList<String>(), cells(gallery));

        // A picture kept by a cloud provider has no file behind it.
        choose(gallery, 0);
        Uri cloud = Uri.parse("content://cloud.photos/picture/7");
        // A null DATA column gives the picture no file path, and the gallery answers with its
        // generic error.
        answerQuery(cloud, MediaStore.Images.Media.DATA, null);
        shadowOf(gallery).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(cloud));
        idle();
        assertEquals(app.getString(R.string.error_something_wrong), dialogMessage());

        choose(gallery, 1);
        Intent capture = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes the photo to the file behind the shared Pictures URI.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(23, 23, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        // Android ended the app while the camera was in front.
        gallery = (ProfileGalleryActivity) recreate();
        // The result reaches the recreated instance with null data, so the photo has to be found
        // without anything in the result intent.
        shadowOf(gallery).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        upload(gallery, "Portfolio");
        assertEquals(List.of("Portfolio"), cells(gallery));

        tapCell(gallery, "Portfolio");
        Activity edit = follow(ProfileGalleryEditActivity.class);
        type(edit, R.id.content_edit_title_edittext, "Portfolio 2018");
        click(edit, R.id.content_edit_save_btn);
        runServices();
        follow(ProfileGalleryActivity.class);
        assertEquals(List.of("Portfolio 2018"), cells(gallery));

        tapCell(gallery, "Portfolio 2018");
        // The view-media button opens the full-screen picture preview.
        click(follow(ProfileGalleryEditActivity.class), R.id.content_edit_view_media_btn);
        ImageView preview = (ImageView) follow(FullscreenPreviewActivity.class).findViewById(R.id.fullscreen_image);
        // Picasso's dispatcher hands the downloaded picture over after a delay.
        for (int i = 0; i < 100 && !(preview.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // Width 23 is the captured JPEG's, so the preview shows the uploaded photo and not some
        // other drawable.
        assertEquals(23, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
    }

    /** Answers the video picker with a file the test made, of this duration. */
    private void pickVideo(Activity gallery, String name, long millis) throws Exception {
        // Row 2 of the chooser starts the video picker whose intent is answered below.
        choose(gallery, 2);
        File video = new File(app.getExternalCacheDir(), name);
        // 2048 zero bytes are enough here, because the duration comes from the metadata registered
        // for the file's absolute path, not from its content.
        Files.write(video.toPath(), new byte[2048]);
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        shadowOf(gallery).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        idle();
    }

    @Test
    public void aVideoUpToTheLimitIsUploadedPlayedAndDeletedAndALongerOneIsRefused() throws Exception {
        ProfileGalleryActivity gallery = openFromProfile("gallery.video@example.com", R.id.profile_gallery, ProfileGalleryActivity.class);
        // Earlier starts are cleared so the assertNull below sees only what the refused video
        // might have started.
        shadowOf(app).clearNextStartedActivities();
        // 80001 ms is one millisecond over the limit, so a toast refuses it and no add screen
        // opens.
        pickVideo(gallery, "long.mp4", 80001);
        assertEquals("Video is too long", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // 80 seconds is the longest that is kept.
        pickVideo(gallery, "interview.mp4", 80000);
        upload(gallery, "Interview");
        assertEquals(List.of("Interview"), cells(gallery));

        tapCell(gallery, "Interview");
        Activity edit = follow(ProfileGalleryEditActivity.class);
        click(edit, R.id.content_edit_view_media_btn);
        Activity player = follow(FullscreenVideoPreviewActivity.class);
        // The player's VideoView is the first child of the full-screen container.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.fullscreen_video_view)).getChildAt(0);
        // The source is the server's uploads path, with any prefix before the picked file name.
        assertTrue(shadowOf(video).getVideoURIString().matches(app.getString(R.string.api_base_url) + "uploads/.*interview\\.mp4"));
        click(player, R.id.fullscreen_cancel_btn);
        // Cancel closes the player, and back() returns to the edit screen that the delete below
        // uses.
        back();

        click(edit, R.id.content_edit_delete_file_btn);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        runServices();
        follow(ProfileGalleryActivity.class);
        // Once the deletion has run, the gallery lists no items again.
        assertEquals(new ArrayList<String>(), cells(gallery));
    }
}
