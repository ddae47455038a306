/*
 * Works as the entry screen. Users with a stored auth token go straight to HomeScreenActivity;
 * everyone else sees an info pager with sign-in and register buttons while a version check runs.
 * onCreate builds the pager and shows one-off messages requested through boolean intent extras.
 * onResume picks between the two paths and, for users without a token, starts
 * CheckNewVersionService behind a progress dialog. Sticky EventBus handlers, active between
 * onStart and onStop, close that dialog, then offer a forced upgrade, open LinkedInSignUpActivity
 * on a matching error code, or save credentials after a sign-in and open the home screen.
 */
package com.quaratix.android.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.quaratix.android.QuaratixApplication;
import com.quaratix.android.R;
import com.quaratix.android.model.CredentialsData;
import com.quaratix.android.model.controllers.CredentialsDataController;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.NewVersionEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.SignInEvent;
import com.quaratix.android.network.services.CheckNewVersionService;
import com.quaratix.android.ui.adapters.WelcomeScreenAdapter;
import com.quaratix.android.utils.MCrypt;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class WelcomeActivity extends AppCompatActivity {

    private QuaratixApplication application;

    private ViewPager infoPager;
    private Button registerButton;
    private Button signInButton;

    /**
     * Shared by showProgressDialog and by all three event handlers, each of which dismisses it
     * before acting on a result.
     */
    private ProgressDialog progressDialog;

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.welcome_sign_in:
                    // Sign-in and registration open their own screens without finishing this one,
                    // so Back returns here.
                    Intent signInIntent = new Intent(getApplicationContext(), SignInActivity.class);
                    startActivity(signInIntent);
                    break;

                case R.id.welcome_register:
                    Intent registerIntent = new Intent(getApplicationContext(), SignUpActivity.class);
                    startActivity(registerIntent);
                    break;

                default:
                    // Thrown only if this listener is set on a view other than the two buttons.
                    throw new UnsupportedOperationException();
            }
        }
    };

    /**
     * Displays a dialog for messages
     */
    private void showSignUpCompleteDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(getString(R.string.dialog_complete_sign_up));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Displays a dialog to promote user to upgrade the application
     *
     * @param url - url to update the app from
     */
    private void showUpgradeDialog(final String url) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.upgrade_quaratix_dialog_title));
        alertDialog.setMessage(getString(R.string.upgrade_quaratix_dialog_message));
        // Not cancelable, so Back or a tap outside cannot dismiss it; only the upgrade button
        // responds.
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_upgrade_app), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {

                // The update URL from the server is opened by whatever app handles ACTION_VIEW for
                // it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    WelcomeActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Crashlytics.logException(ex);
                    Toast.makeText(getApplicationContext(),
                            R.string.error_no_application_to_update_app, Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Display progress dialog
     */
    private void showProgressDialog() {
        // A dialog still showing from an earlier resume is closed, as only the newest is kept.
        dismissProgressDialog();

        // The context is wrapped with the DialogCustom style so the dialog uses that theme, and
        // the final true makes the progress indeterminate.
        progressDialog = ProgressDialog.show(new ContextThemeWrapper(this, R.style.DialogCustom),
                "",
                getString(R.string.progress_dialog_loading_text), true);
        // Not cancelable, so the dialog stays until a handler or the logged-in path dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progressbar_handler));

    }

    /**
     * Dismissing the progress dialog
     */
    private void dismissProgressDialog() {
        // The null check covers handlers that run before showProgressDialog has ever created a
        // dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        application = (QuaratixApplication) getApplication();

        setContentView(R.layout.activity_welcome);

        infoPager = (ViewPager) findViewById(R.id.welcome_info_pager);
        signInButton = (Button) findViewById(R.id.welcome_sign_in);
        registerButton = (Button) findViewById(R.id.welcome_register);

        infoPager.setAdapter(new WelcomeScreenAdapter(getBaseContext()));

        registerButton.setOnClickListener(buttonClickListener);
        signInButton.setOnClickListener(buttonClickListener);

        // Each of the three extras is checked on its own, so several messages can appear together
        // on one launch.
        if (getIntent().hasExtra("SHOW_DELETE_MESSAGE") &&
                getIntent().getBooleanExtra("SHOW_DELETE_MESSAGE", false)) {

            // Dialog Message
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(getString(R.string.delete_dialog_message));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }

        if (getIntent().hasExtra("SHOW_SIGNUP_COMPLETE_DIALOG") &&
                getIntent().getBooleanExtra("SHOW_SIGNUP_COMPLETE_DIALOG", false)){
            showSignUpCompleteDialog();
        }

        if (getIntent().hasExtra("SHOW_BEFORE_APPLYING_TOAST") &&
                getIntent().getBooleanExtra("SHOW_BEFORE_APPLYING_TOAST", false)){
            // The toast uses the application context and the long duration.
            Toast.makeText(getApplicationContext(), R.string.before_applying_toast_message, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * EventBus subscriber for retrieving information of
     * new available application version
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onNewVersionEvent(NewVersionEvent event) {

        dismissProgressDialog();
        // Only a flag of exactly 1 shows the upgrade dialog; any other value leaves the welcome
        // screen usable.
        Integer requireUpgradeFlag = event.getVersion().getRequireUpgrade();
        if (requireUpgradeFlag == 1) {
            showUpgradeDialog(event.getVersion().getUrl());
        }
        // Removed so the same version result is not handled again on the next registration.
        EventBus.getDefault().removeStickyEvent(event);

    }

    /**
     * EventBus subscriber for error while getting new version
     * from server
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRequestErrorEvent(RequestErrorEvent event) {

        dismissProgressDialog();

        // The loop keeps the code of the last error, with a null code counted as 0. Example: codes
        // 11 then 16 give 16; codes 16 then null give 0, so nothing happens.
        int errorCode = 0;
        List<ApiError> errors = event.getErrors();
        if (errors != null && !errors.isEmpty()) {
            for (ApiError error : errors) {
                errorCode = error.getCode() != null ? error.getCode() : 0;
            }
        }

        // Code 16 opens LinkedInSignUpActivity; any other code is ignored.
        switch (errorCode) {
            case 0: // no info
                break;

            case 11:
                break;

            case 14:
                break;

            case 16:
                Intent intent = new Intent(getBaseContext(), LinkedInSignUpActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

        // Removed so the same error is not replayed when the activity registers again.
        EventBus.getDefault().removeStickyEvent(event);

    }

    @Override
    protected void onResume() {
        super.onResume();

        FlurryAgent.logEvent("screen initial");

        // Credentials count as present only when both the stored object and its auth token are
        // non-null.
        if (CredentialsDataController.getInstance().getCredentialsData(this) != null &&
                CredentialsDataController.getInstance().getCredentialsData(this).getAuthToken() != null) {

            showProgressDialog();

            Intent intent = new Intent();
            // The launch intent decides which flags are forwarded. The action is tested before
            // getData is read, because && stops at the first false test.
            Intent launchIntent = getIntent();
            // when app is launched through the suggestions page link
            if (Intent.ACTION_VIEW.equals(launchIntent.getAction()) &&
                    "open.suggestions.page".equals(launchIntent.getData().getAuthority())) {
                intent.putExtra("WelcomeActivity.STARTED_FROM_SUGGEST_NOTIFICATION", true);
            }
            // when app is opened from any notification
            if (getIntent().hasExtra("WelcomeActivity.STARTED_FROM_NOTIFICATION")) {
                // Flags from the launch intent are copied one by one to the new intent, which
                // otherwise carries none of the original extras.
                intent.putExtra("WelcomeActivity.STARTED_FROM_NOTIFICATION", true);
            }
            if (getIntent().hasExtra("WelcomeActivity.STARTED_FROM_SUGGEST_NOTIFICATION")){
                intent.putExtra("WelcomeActivity.STARTED_FROM_SUGGEST_NOTIFICATION", true);
            }

            intent.setClass(WelcomeActivity.this, HomeScreenActivity.class);
            startActivity(intent);
            // The progress dialog shown above is closed again before finish, so it does not
            // outlive the activity.
            dismissProgressDialog();
            finish();

        } else {

            showProgressDialog();

            Intent intent = new Intent(this, CheckNewVersionService.class);
            // The version and device type are fixed values sent as extras to the version service.
            intent.putExtra("CURRENT_VERSION", 14);
            intent.putExtra("DEVICE_TYPE", "android");
            startService(intent);

        }
    }

    /**
     * EventBus subscriber for Sign In event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onSignInEvent(SignInEvent event) {

        // This activity does not start a sign-in itself, but as a sticky subscriber it can receive
        // a SignInEvent that was posted before it registered.
        dismissProgressDialog();

        String encryptedAccessToken = "";
        try {
            // An encryption failure is swallowed, leaving the initial value as the stored access
            // token.
            encryptedAccessToken = new MCrypt().encrypt(event.getAuthToken().getAuthKey());
        } catch (Exception ignored) { }

        // Save user credentials data as it used throughout the application
        if (CredentialsDataController.getInstance().getCredentialsData(this) == null) {
            CredentialsData credentialsData = new CredentialsData();
            credentialsData.setAuthToken(event.getAuthToken().getAuthKey());
            credentialsData.setAccessToken(encryptedAccessToken);
            credentialsData.setUserId(event.getAuthToken().getUserId());
            CredentialsDataController.getInstance().setCredentialsData(this, credentialsData);
        } else {
            // Reusing the stored object keeps any fields other than the three set here.
            CredentialsData credentialsData = CredentialsDataController
                    .getInstance().getCredentialsData(this);
            credentialsData.setAuthToken(event.getAuthToken().getAuthKey());
            credentialsData.setAccessToken(encryptedAccessToken);
            credentialsData.setUserId(event.getAuthToken().getUserId());
            CredentialsDataController.getInstance().setCredentialsData(this, credentialsData);
        }

        // Start Home Screen Activity
        Intent nextIntent = new Intent();
        // Unlike the onResume path, no notification flags are forwarded here.
        nextIntent.setClass(WelcomeActivity.this, HomeScreenActivity.class);
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);// forces activity to remove all started previous activities

        EventBus.getDefault().removeStickyEvent(event);
        startActivity(nextIntent);
        finish();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart replays sticky events posted while the activity was stopped, so a
        // version result or sign-in that arrives during a pause is still handled.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
