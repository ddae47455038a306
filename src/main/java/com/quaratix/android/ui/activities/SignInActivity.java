/*
 * Signs the user in by e-mail and password or by LinkedIn token, and offers a password reset.
 * Button clicks validate the fields and start SignInService or ResetPasswordService; the answers
 * come back as sticky EventBus events while the screen is started. A SignInEvent stores the
 * residence and the credentials and opens the home screen in a new, cleared task. A
 * RequestErrorEvent is judged by the code of its last error.
 */
package com.quaratix.android.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.quaratix.android.R;
import com.quaratix.android.model.CredentialsData;
import com.quaratix.android.model.controllers.CredentialsDataController;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.AuthToken;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.ResetPasswordEvent;
import com.quaratix.android.network.events.SignInEvent;
import com.quaratix.android.network.services.ResetPasswordService;
import com.quaratix.android.network.services.SignInService;
import com.quaratix.android.utils.MCrypt;
import com.quaratix.android.utils.ValidationUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import linkedin.LinkedInSignIn;

/**
 * Sign-in with e-mail and password, or with LinkedIn. Terms that are not accepted yet (error 11)
 * are asked for on the terms screen; a LinkedIn account with no user yet (error 16) goes back to
 * the welcome screen, which opens the LinkedIn sign-up.
 */
public class SignInActivity extends AppCompatActivity {

    private EditText emailView;
    private EditText passwordView;

    /**
     * One listener serves all three buttons, told apart by view id; the SignInService intent is
     * built first but is sent only by the two sign-in cases.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), SignInService.class);
            switch (v.getId()) {
                case R.id.sign_in_button:
                    boolean validEmail = ValidationUtils.isValidEmail(emailView.getText().toString());
                    boolean validPassword = ValidationUtils.isValidPassword(passwordView.getText().toString());
                    // Both fields are checked and marked together, and a null error clears an
                    // earlier mark; the request goes out only when both pass.
                    emailView.setError(validEmail ? null : getString(R.string.error_invalid_email));
                    passwordView.setError(validPassword ? null : getString(R.string.error_invalid_password));
                    if (validEmail && validPassword) {
                        intent.putExtra("EMAIL_PARAM", emailView.getText().toString());
                        intent.putExtra("PASSWORD_PARAM", passwordView.getText().toString());
                        startService(intent);
                    }
                    break;

                case R.id.sign_in_linkedin:
                    // The LinkedIn path skips the field checks and sends the token from
                    // LinkedInSignIn instead of e-mail and password.
                    intent.putExtra("LINKEDIN_TOKEN_PARAM", LinkedInSignIn.getToken(getApplicationContext()));
                    startService(intent);
                    break;

                case R.id.sign_in_forgot_password:
                    // The reset request carries no e-mail; its answer opens a page through
                    // onResetPasswordEvent.
                    startService(new Intent(getApplicationContext(), ResetPasswordService.class));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        emailView = (EditText) findViewById(R.id.sign_in_email);
        passwordView = (EditText) findViewById(R.id.sign_in_password);
        findViewById(R.id.sign_in_button).setOnClickListener(clickListener);
        findViewById(R.id.sign_in_linkedin).setOnClickListener(clickListener);
        findViewById(R.id.sign_in_forgot_password).setOnClickListener(clickListener);
    }

    /**
     * A null title shows the message alone with an OK button.
     */
    private void showMessage(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Stores the credentials and the residence as the terms screen does, then opens the home
     * screen with the sign-in's flags.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onSignInEvent(SignInEvent event) {
        AuthToken authToken = event.getAuthToken();

        String encryptedAccessToken = "";
        try {
            encryptedAccessToken = new MCrypt().encrypt(authToken.getAuthKey());
        } catch (Exception ignored) { }

        // The residence is written under the key HomeScreenActivity reads, before that screen
        // starts, so its first offers request already sends this place id; apply writes to disk in
        // the background, but the new value can be read at once.
        getApplicationContext().getSharedPreferences("FLAG_ASK_FOR_RESIDENCE", Context.MODE_PRIVATE).edit()
                .putString("SP_PLACE_ID_PARAM", authToken.getResidenceId())
                .putString("SP_PLACE_NAME_PARAM", authToken.getResidence())
                .apply();

        CredentialsData credentialsData = new CredentialsData();
        // The raw auth key and its encrypted form are stored side by side, with the user id that
        // later requests send as USER_ID.
        credentialsData.setAuthToken(authToken.getAuthKey());
        credentialsData.setAccessToken(encryptedAccessToken);
        credentialsData.setUserId(authToken.getUserId());
        CredentialsDataController.getInstance().setCredentialsData(this, credentialsData);

        Intent nextIntent = new Intent(this, HomeScreenActivity.class);
        nextIntent.putExtra("NEW_MESSAGE_FLAG", authToken.getFlagNew());
        // HomeScreenActivity opens LocationActivity when this flag equals 1.
        nextIntent.putExtra("ASK_FOR_RESIDENCE_FLAG", authToken.getFlagAskForResidence());
        // NEW_TASK with CLEAR_TASK drops every activity already in the task, so Back from the home
        // screen does not come here.
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Removed before leaving so a later register does not repeat this sign-in with the same
        // event.
        EventBus.getDefault().removeStickyEvent(event);
        startActivity(nextIntent);
        finish();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRequestErrorEvent(RequestErrorEvent event) {
        ApiError lastError = null;
        // Only the last error of the list counts: errors with codes 4 and 11, in that order, lead
        // to the terms screen. An empty list, or a last error with no code, gives code 0 and a
        // message.
        for (ApiError error : event.getErrors()) {
            lastError = error;
        }
        int code = lastError != null && lastError.getCode() != null ? lastError.getCode() : 0;

        if (code == 16) {
            // The event stays for the welcome screen, which opens the LinkedIn sign-up.
            finish();
            return;
        }
        // Every code other than 16 consumes the event here.
        EventBus.getDefault().removeStickyEvent(event);

        if (code == 11) {
            Intent intent = new Intent(this, TermsAgreeActivity.class);
            // The typed e-mail and password go along, so the terms screen receives the same
            // credentials.
            intent.putExtra("EMAIL_PARAM", emailView.getText().toString());
            intent.putExtra("PASSWORD_PARAM", passwordView.getText().toString());
            startActivity(intent);
        } else {
            // The server's own message is shown when present, else the generic one.
            showMessage(null, lastError != null && lastError.getMessage() != null
                    ? lastError.getMessage() : getString(R.string.error_something_wrong));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showMessage(getString(R.string.error_no_internet_connection_title), getString(R.string.error_no_internet_connection));
    }

    /**
     * Opens the server's password reset page in a browser.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onResetPasswordEvent(ResetPasswordEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        try {
            // If no app can open the URL, the ActivityNotFoundException falls back to the generic
            // message.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.getResetPassword().getUrl())));
        } catch (ActivityNotFoundException e) {
            showMessage(null, getString(R.string.error_something_wrong));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here hands over sticky answers that arrived while the screen was stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistered before stopping, so answers posted meanwhile stay sticky until the next
        // start.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
