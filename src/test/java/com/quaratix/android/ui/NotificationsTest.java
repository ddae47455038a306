/*
 * Robolectric tests of notifications: the menu entry's unread count, the list opened from that
 * entry or from a launch flagged as started from a notification, and sign-out when the server no
 * longer accepts the token. Server state is set directly with post, using the stored user id and
 * access token. The app is then relaunched or navigated so that its screens reload before the
 * checks.
 */
package com.quaratix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaratix.android.AppTest;
import com.quaratix.android.R;
import com.quaratix.android.model.controllers.CredentialsDataController;
import com.quaratix.android.ui.activities.HomeScreenActivity;
import com.quaratix.android.ui.activities.NotificationsActivity;
import com.quaratix.android.ui.activities.WelcomeActivity;
import com.quaratix.android.utils.MCrypt;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class NotificationsTest extends AppTest {

    private String entry(HomeScreenActivity home) {
        // The menu entry is read as a TextView whose text is the count string formatted with the
        // unread number.
        return ((TextView) home.findViewById(R.id.action_notifications)).getText().toString();
    }

    private RecyclerView list(NotificationsActivity screen) {
        // The fragment's view, the list, takes the id of the <fragment> tag that holds it.
        return laidOut(screen, R.id.fragment);
    }

    private String today() {
        // Day, month and two-digit year, the form the list's dates are compared in.
        return new SimpleDateFormat("dd/MM/yy").format(new Date());
    }

    @Test
    public void anApplicationsNotificationIsCountedListedAndThenRead() throws Exception {
        signIn("notified@example.com");
        // Taken before the post, so a day change during the test still matches one of the two
        // dates checked.
        String before = today();
        // The application itself is sent by the apply screen; here the server just receives one.
        String userId = CredentialsDataController.getInstance().getCredentialsData(app).getUserId();
        post("jobapplications/user/" + userId + "/joboffer/2", "{\"access-token\":\"" + MCrypt.getAccessToken(app)
                + "\",\"answer_1\":\"a\",\"answer_2\":\"b\",\"answer_3\":\"c\",\"answer_4\":\"d\"}");

        // Relaunching from the main entry leads to a new home screen, which is reloaded before its
        // count is read.
        launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        HomeScreenActivity home = follow(HomeScreenActivity.class);
        runServices();
        assertEquals(home.getString(R.string.menu_notifications_count, 1), entry(home));

        click(home, R.id.action_notifications);
        NotificationsActivity screen = follow(NotificationsActivity.class);
        runServices();
        assertEquals(home.getString(R.string.menu_notifications), screen.getTitle());
        View row = list(screen).getChildAt(0);
        assertEquals("Your application to Kestrel Labs for Java backend developer was received",
                ((TextView) row.findViewById(R.id.notification_item_text)).getText().toString());
        String date = ((TextView) row.findViewById(R.id.notification_item_date)).getText().toString();
        assertTrue(date, Arrays.asList(before, today()).contains(date));

        // Leaving the list marks the notification read, so after returning and reloading the count
        // is 0.
        screen.onBackPressed();
        back();
        runServices();
        assertEquals(home.getString(R.string.menu_notifications_count, 0), entry(home));
    }

    @Test
    public void openedFromANotificationTheAppShowsTheListEmptyForAUserWithNone() throws Exception {
        signIn("none@example.com");
        // The extra flags this launch as started from a notification, so the welcome screen leads
        // through home to the list.
        launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).putExtra("WelcomeActivity.STARTED_FROM_NOTIFICATION", true));
        follow(HomeScreenActivity.class);
        NotificationsActivity screen = follow(NotificationsActivity.class);
        runServices();
        // The adapter's count is checked rather than the children, so an empty list is proved
        // independently of layout.
        assertEquals(0, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsSignsTheUserOutFromTheList() throws Exception {
        HomeScreenActivity home = signIn("expired@example.com");
        // Logging out on the server invalidates the token while the app still has it stored.
        post("session/logout", "{\"access-token\":\"" + MCrypt.getAccessToken(app) + "\"}");

        click(home, R.id.action_notifications);
        follow(NotificationsActivity.class);
        runServices();
        // Opening the list with that token leads to the welcome screen and clears the stored
        // credentials.
        follow(WelcomeActivity.class);
        assertNull(CredentialsDataController.getInstance().getCredentialsData(app));
    }
}
