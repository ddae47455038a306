/*
 * Drives the profile's documents and recommendations screens end to end through Robolectric,
 * opening each list from its profile entry and then walking the add, edit and delete screens. A
 * list is a grid whose cell 1 holds the add button while it is empty and the first item once one
 * is saved, so helpers address cells by position. Picker answers go back with receiveResult on the
 * intent the list started last. runServices is called before every assertion that depends on a
 * save, delete or send having got its answer.
 */
package com.quaratix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratix.android.AppTest;
import com.quaratix.android.R;
import com.quaratix.android.ui.activities.ProfileEditActivity;
import com.quaratix.android.ui.activities.profile.ProfileContentActivity;
import com.quaratix.android.ui.activities.profile.ProfileContentAddActivity;
import com.quaratix.android.ui.activities.profile.ProfileContentEditActivity;
import com.quaratix.android.ui.activities.profile.ProfileRecommendationActivity;
import com.quaratix.android.ui.activities.profile.ProfileRecommendationAddActivity;
import com.quaratix.android.ui.activities.profile.ProfileRecommendationEditActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile's documents and recommendations, each opened from its entry on the profile.
 */
public class ProfileContentTest extends AppTest {

    /** The grid's cell at this position: 0 is the info text, the items follow, then the add button. */
    private static View cell(Activity list, int position) {
        // The fragment tag gives its id to the fragment's grid.
        return laidOut(list, R.id.fragment).getChildAt(position);
    }

    /**
     * Reads the text of the TextView with this id inside the given view; the cast fails if the id
     * names another kind of view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Idles after the click so any dialog or activity start the click posted has run before the
     * caller looks for it.
     */
    private void tap(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    /**
     * Confirms the most recent dialog, which must be an AlertDialog, such as the delete
     * confirmation.
     */
    private void pressPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The add cell of the documents, then this item of the chooser it shows. */
    private void chooseToAdd(Activity docs, int item) {
        // Cell 1 is the add cell only while the list is empty, so this helper serves only a first
        // upload.
        tap(cell(docs, 1), R.id.content_add_button);
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_items);
        // The item's position doubles as its id: 0 leads to the file picker answered by pick, and
        // 1 asks for an upload link by email.
        items.performItemClick(null, item, item);
        idle();
    }

    /** The system picker answers with a file the test made, shared as a content URI. */
    private void pick(Activity docs, String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // These bytes are the same for every picked name, so the file name is what sets an
        // accepted file apart from the refused one.
        Files.write(file.toPath(), "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        Intent data = new Intent().setData(FileProvider.getUriForFile(app, "com.quaratix.quaratix.provider", file));
        // getNextStartedActivity supplies the picker intent that chooseToAdd started, so the
        // result matches that request; without a preceding chooseToAdd it would be null or an
        // older intent.
        shadowOf(docs).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, data);
        idle();
    }

    /**
     * Types the title, saves, lets the upload or rename run, and returns the documents list the
     * save leads back to, so callers keep working on the current list.
     */
    private Activity save(Activity form, int field, String title) throws Exception {
        type(form, field, title);
        click(form, R.id.content_edit_save_btn);
        runServices();
        return follow(ProfileContentActivity.class);
    }

    @Test
    public void aPdfTitledCv2026IsUploadedShownRenamedAndDeleted() throws Exception {
        Activity docs = openFromProfile("doc.upload@example.com", R.id.profile_docs, ProfileContentActivity.class);
        chooseToAdd(docs, 0);
        pick(docs, "cv.pdf");
        // After saving, the new document takes cell 1 and the add button moves behind it.
        docs = save(follow(ProfileContentAddActivity.class), R.id.content_edit_title_edittext, "CV 2026");
        assertEquals("CV 2026", text(cell(docs, 1), R.id.content_text));
        assertEquals("P", text(cell(docs, 1), R.id.content_icon));

        // Tapping the icon, not the whole cell, opens the edit form with the saved title filled
        // in.
        tap(cell(docs, 1), R.id.content_icon);
        Activity edit = follow(ProfileContentEditActivity.class);
        assertEquals("CV 2026", text(edit.findViewById(android.R.id.content), R.id.content_edit_title_edittext));
        docs = save(edit, R.id.content_edit_title_edittext, "CV 2026 (English)");
        assertEquals("CV 2026 (English)", text(cell(docs, 1), R.id.content_text));

        tap(cell(docs, 1), R.id.content_icon);
        // Delete asks for confirmation first, so the positive button is pressed before the
        // services run.
        click(follow(ProfileContentEditActivity.class), R.id.content_edit_delete_file_btn);
        pressPositive();
        runServices();
        docs = follow(ProfileContentActivity.class);
        // With the only document gone, cell 1 holds the add button again.
        assertNotNull(cell(docs, 1).findViewById(R.id.content_add_button));
        // Up leaves the one documents screen for the profile.
        shadowOf(docs).clickMenuItem(android.R.id.home);
        assertEquals(ProfileEditActivity.class, back().getClass());
    }

    @Test
    public void aDocumentWhoseCopyBreaksOffIsNotOffered() throws Exception {
        Activity docs = openFromProfile("doc.broken@example.com", R.id.profile_docs, ProfileContentActivity.class);
        chooseToAdd(docs, 0);
        // A provider URI that carries no file path; the file name comes only from the answered
        // display-name query.
        Uri document = Uri.parse("content://com.android.providers.downloads.documents/document/msf%3A77");
        answerQuery(document, OpenableColumns.DISPLAY_NAME, "cv.pdf");
        // Throws on its first read, so it stands for a stream that is cut off.
        InputStream lost = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection lost");
            }
        };
        // The copy reads the nine header bytes and then hits the exception, so the failure comes
        // after data has begun to arrive.
        shadowOf(app.getContentResolver()).registerInputStream(document,
                new SequenceInputStream(new ByteArrayInputStream("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII)), lost));
        Intent picker = shadowOf(app).getNextStartedActivity();
        // The picker intent is taken and the queue emptied, so the assertNull below shows that no
        // add form was started after the failure.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(docs).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
        idle();
        assertEquals(app.getString(R.string.error_something_wrong), dialogMessage());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anUploadLinkByEmailShowsTheSentMessage() throws Exception {
        // Item 1 of the chooser asks for an upload link instead of opening a picker; once the
        // services run, a toast confirms the message was sent.
        chooseToAdd(openFromProfile("doc.link@example.com", R.id.profile_docs, ProfileContentActivity.class), 1);
        runServices();
        assertEquals(app.getString(R.string.profile_email_sent_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedFileThatIsNoDocumentIsRefused() throws Exception {
        Activity docs = openFromProfile("doc.wrongtype@example.com", R.id.profile_docs, ProfileContentActivity.class);
        chooseToAdd(docs, 0);
        // The bytes equal those of the accepted PDF, so the refusal rests on the name, not the
        // content.
        pick(docs, "notes.txt");
        assertEquals(app.getString(R.string.doc_error_wrong_type), dialogMessage());
    }

    /**
     * Fills and sends the ask form, then returns the form rather than the list so a caller can
     * check whether it closed.
     */
    private Activity askFor(Activity list, String name, String email) throws Exception {
        // Works only on an empty list, since cell 1 is the add cell only then.
        tap(cell(list, 1), R.id.content_add_button);
        Activity form = follow(ProfileRecommendationAddActivity.class);
        type(form, R.id.recommendation_name, name);
        type(form, R.id.recommendation_email, email);
        type(form, R.id.recommendation_message, "Could you recommend me?");
        click(form, R.id.recommendation_send);
        runServices();
        return form;
    }

    @Test
    public void aRecommenderIsAskedThenTheRecommendationIsHiddenRemindedAndDeleted() throws Exception {
        Activity list = openFromProfile("reco.ask@example.com", R.id.profile_recommendations, ProfileRecommendationActivity.class);
        askFor(list, "Bob Stone", "bob@example.com");
        list = follow(ProfileRecommendationActivity.class);
        assertEquals("Bob Stone", text(cell(list, 1), R.id.content_text));
        // A newly asked recommendation shows its badge.
        assertEquals(View.VISIBLE, cell(list, 1).findViewById(R.id.badge_icon).getVisibility());

        cell(list, 1).performClick();
        idle();
        Activity edit = follow(ProfileRecommendationEditActivity.class);
        // Clicking the visible toggle hides the recommendation, and the badge is GONE once the
        // list is shown again.
        click(edit, R.id.recommendation_visible);
        runServices();
        list = follow(ProfileRecommendationActivity.class);
        assertEquals(View.GONE, cell(list, 1).findViewById(R.id.badge_icon).getVisibility());

        cell(list, 1).performClick();
        idle();
        edit = follow(ProfileRecommendationEditActivity.class);
        // The reminder's result arrives as a dialog naming the recommender's address; delete is
        // then clicked on the same edit screen without reopening it.
        click(edit, R.id.recommendation_reminder_btn);
        runServices();
        assertEquals("Reminder sent to bob@example.com", dialogMessage());
        click(edit, R.id.content_edit_delete_file_btn);
        pressPositive();
        runServices();
        list = follow(ProfileRecommendationActivity.class);
        assertNotNull(cell(list, 1).findViewById(R.id.content_add_button));
    }

    @Test
    public void askingWithoutAnEmailShowsTheServersMessageOnTheForm() throws Exception {
        Activity list = openFromProfile("reco.noemail@example.com", R.id.profile_recommendations, ProfileRecommendationActivity.class);
        // The empty email is sent as it is, and the error text comes back from the server.
        Activity form = askFor(list, "Bob Stone", "");
        assertEquals("A name and an email are needed", dialogMessage());
        // The form stays open after the error, so the entries can be corrected and sent again.
        assertFalse(form.isFinishing());
    }
}
