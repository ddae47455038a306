package com.quaratix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.quaratix.android.model.controllers.CredentialsDataController;
import com.quaratix.android.ui.activities.HomeScreenActivity;
import com.quaratix.android.ui.activities.ProfileEditActivity;
import com.quaratix.android.ui.activities.SignInActivity;
import com.quaratix.android.ui.activities.WelcomeActivity;
import com.quaratix.android.ui.activities.profile.LocationActivity;

import de.greenrobot.event.EventBus;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

/**
 * Runs the app against the stand-in server. The test plays Android's part only: it starts the
 * activities and services that the app asked for, and stops and resumes screens as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String PASSWORD = "Passw0rd1";

    protected Application app;
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        StandInServer.start(app.getString(R.string.api_base_url));
        EventBus.getDefault().removeAllStickyEvents();
        CredentialsDataController.getInstance().cleanUserData(app);
        // FileProvider keeps the first test's directories in a static cache; each test's app has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void closeScreens() {
        while (!screens.isEmpty()) {
            screens.pop().close();
        }
    }

    /**
     * Opens a screen as the launcher or a link does.
     */
    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.push(controller);
        idle();
        return controller.get();
    }

    /**
     * Opens the screen the app started last, which must be of this class; the screens below stop,
     * and those that finished, or that the intent's flags clear, close.
     */
    protected <T extends Activity> T follow(Class<T> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());

        // A singleTop screen that is on top once the finished ones close gets the intent anew.
        if (intent.resolveActivityInfo(app.getPackageManager(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            while (screens.peek().get().isFinishing()) {
                screens.pop().close();
            }
            if (screens.peek().get().getClass() == screen) {
                screens.peek().newIntent(intent).restart().resume();
                idle();
                return screen.cast(screens.peek().get());
            }
        }

        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean cleared = false;
        // From the bottom up: CLEAR_TOP closes the screen of this class and those above it.
        for (Iterator<ActivityController<? extends Activity>> it = screens.descendingIterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            cleared |= clearTop && controller.get().getClass() == screen;
            if (clearTask || cleared || controller.get().isFinishing()) {
                controller.close();
                it.remove();
            } else if (controller == screens.peek()) {
                controller.pause().stop();
            }
        }
        return launch(screen, intent);
    }

    /**
     * The top screen finished: it closes, and the one below comes back.
     */
    protected Activity back() {
        assertTrue("the top screen did not finish", screens.peek().get().isFinishing());
        screens.pop().close();
        screens.peek().restart().resume();
        idle();
        return screens.peek().get();
    }

    /**
     * The content provider behind this URI answers every query with one row: this column's value.
     */
    protected void answerQuery(Uri uri, String column, Object value) {
        RoboCursor row = new RoboCursor();
        row.setColumnNames(List.of(column));
        row.setResults(new Object[][]{{value}});
        shadowOf(app.getContentResolver()).setCursor(uri, row);
    }

    /**
     * Android recreates the top screen from its saved state, as after its process ended.
     */
    protected Activity recreate() {
        screens.peek().recreate();
        idle();
        return screens.peek().get();
    }

    /**
     * Plays Android's part for the services the app started: each is created, started and run
     * until it stops itself, its answer handled on the main thread.
     */
    @SuppressWarnings("unchecked")
    protected void runServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            final ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create();
            // Android does not start a one-shot request again, without its intent, after ending the process.
            assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(intent, 0, 1));
            waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
            service.destroy();
        }
    }

    /**
     * The list, laid out tall enough for all its rows, so that their views exist.
     */
    protected static RecyclerView laidOut(Activity screen, int id) {
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return list;
    }

    /**
     * Opens the profile from the home screen's menu.
     */
    protected Activity openProfile(Activity home) throws Exception {
        shadowOf(home).clickMenuItem(R.id.action_profile);
        Activity profile = follow(ProfileEditActivity.class);
        runServices();
        return profile;
    }

    /**
     * Signs a new user in and opens this screen from its entry on the profile.
     */
    protected <T extends Activity> T openFromProfile(String email, int entry, Class<T> screen) throws Exception {
        click(openProfile(signIn(email)), entry);
        return follow(screen);
    }

    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * The message of the newest message dialog that shows (progress dialogs aside).
     */
    protected String dialogMessage() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            }
        }
        throw new AssertionError("no dialog shows");
    }

    /**
     * A user as the server knows it after a sign-up; the terms are accepted unless said.
     */
    protected void register(String email, boolean termsAccepted) throws Exception {
        post("users/signup", "{\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"email\":\"" + email + "\",\"password\":\""
                + PASSWORD + "\",\"tc_agreed\":" + (termsAccepted ? 1 : 0) + "}");
    }

    /**
     * Test data set up on the server directly: a JSON request the server must accept.
     */
    protected void post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.api_base_url) + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /**
     * Signs a new user in from the launcher; ends on the home screen.
     */
    protected HomeScreenActivity signIn(String email) throws Exception {
        register(email, true);
        return signInFrom(launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)), email);
    }

    /**
     * Signs this user in from the welcome screen that shows; ends on the home screen.
     */
    protected HomeScreenActivity signInFrom(Activity welcome, String email) throws Exception {
        runServices();
        click(welcome, R.id.welcome_sign_in);
        Activity signIn = follow(SignInActivity.class);
        type(signIn, R.id.sign_in_email, email);
        type(signIn, R.id.sign_in_password, PASSWORD);
        click(signIn, R.id.sign_in_button);
        runServices();
        HomeScreenActivity home = follow(HomeScreenActivity.class);
        runServices();
        return home;
    }

    /**
     * Signs a new user in, who leaves the residence that the home screen asks for unset.
     */
    protected HomeScreenActivity home(String email) throws Exception {
        signIn(email);
        follow(LocationActivity.class).onBackPressed();
        HomeScreenActivity home = (HomeScreenActivity) back();
        runServices();
        return home;
    }
}
