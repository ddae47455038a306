/*
 * Validates a registration form and starts SignUpService with its values, then reacts to the
 * sticky events in which the service's outcome arrives. signUp marks every failing field before
 * deciding, and only a valid form with the terms accepted yields the service intent. The activity
 * listens on the default EventBus between onStart and onStop, so results posted while it is
 * stopped wait as sticky events until the next registration. Each handler removes its event so it
 * is handled once. A LinkedIn token, when set, replaces the password check and the password extra.
 */
package com.quaratix.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quaratix.android.R;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.SignUpEvent;
import com.quaratix.android.network.services.SignUpService;
import com.quaratix.android.utils.ValidationUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Registration form. The fields are checked with ValidationUtils before SignUpService runs; after
 * a sign-up the welcome screen shows the sign-up complete dialog.
 */
public class SignUpActivity extends AppCompatActivity {

    /**
     * Set by LinkedInSignUpActivity: the account is then tied to this token instead of a password.
     */
    protected String linkedInToken;

    protected EditText passwordView;
    private EditText firstNameView;
    private EditText lastNameView;
    private EditText emailView;
    private CheckBox termsCheckBox;

    /**
     * One listener serves both the terms link and the sign-up button, which it tells apart by view
     * id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sign_up_terms_link:
                    startActivity(OpenWebPageActivity.createIntent(getBaseContext(),
                            getString(R.string.url_tac), getString(R.string.terms_and_conditions)));
                    break;

                case R.id.sign_up_button:
                    signUp();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        firstNameView = (EditText) findViewById(R.id.sign_up_first_name);
        lastNameView = (EditText) findViewById(R.id.sign_up_last_name);
        emailView = (EditText) findViewById(R.id.sign_up_email);
        passwordView = (EditText) findViewById(R.id.sign_up_password);
        termsCheckBox = (CheckBox) findViewById(R.id.sign_up_terms_check_box);

        findViewById(R.id.sign_up_terms_link).setOnClickListener(clickListener);
        findViewById(R.id.sign_up_button).setOnClickListener(clickListener);
    }

    /**
     * Marks a field that breaks its rule with the rule's message; returns whether it holds.
     */
    private boolean check(EditText field, boolean valid, int errorMessage) {
        // Clearing the error on success removes a mark left by an earlier failed attempt once the
        // field is corrected.
        field.setError(valid ? null : getString(errorMessage));
        return valid;
    }

    private void signUp() {
        String password = passwordView.getText().toString();
        // Using &= instead of && keeps every check running after a failure: with a one-letter
        // first name and a bad email, both fields are marked in the same attempt and valid ends
        // false.
        boolean valid = check(firstNameView, ValidationUtils.isAtLeastTwoChars(firstNameView.getText().toString()), R.string.error_invalid_name);
        valid &= check(lastNameView, ValidationUtils.isAtLeastTwoChars(lastNameView.getText().toString()), R.string.error_invalid_name);
        valid &= check(emailView, ValidationUtils.isValidEmail(emailView.getText().toString()), R.string.error_invalid_email);
        // With a LinkedIn token any password passes, even an empty one.
        valid &= check(passwordView, linkedInToken != null || ValidationUtils.isValidPassword(password), R.string.error_invalid_password);
        // The terms box is marked like the fields but kept out of valid, so the test below checks
        // it separately.
        termsCheckBox.setError(termsCheckBox.isChecked() ? null : getString(R.string.error_terms_not_accepted));
        if (!valid || !termsCheckBox.isChecked()) {
            return;
        }

        Intent intent = new Intent(getApplicationContext(), SignUpService.class);
        intent.putExtra("FIRST_NAME_PARAM", firstNameView.getText().toString());
        intent.putExtra("LAST_NAME_PARAM", lastNameView.getText().toString());
        intent.putExtra("EMAIL_PARAM", emailView.getText().toString());
        // A LinkedIn sign-up sends no password, and the token extra below is null for an ordinary
        // one.
        intent.putExtra("PASSWORD_PARAM", linkedInToken == null ? password : null);
        // This is always 1, since the line is reached only with the terms box checked.
        intent.putExtra("TC_AGREE_PARAM", 1);
        intent.putExtra("LINKEDIN_TOKEN", linkedInToken);
        startService(intent);
    }

    private void showMessage(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Back to the welcome screen, which tells the user the sign-up is complete.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onSignUpEvent(SignUpEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("SHOW_SIGNUP_COMPLETE_DIALOG", true);
        // CLEAR_TOP brings an existing welcome screen back to the top and removes the activities
        // above it, instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRequestErrorEvent(RequestErrorEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        // The last error's message is shown, as on the terms screen.
        String message = null;
        // Later errors overwrite earlier ones. Messages "a" then null leave message null, as does
        // an empty list, and both cases fall back to the generic text.
        for (ApiError error : event.getErrors()) {
            message = error.getMessage();
        }
        showMessage(null, message != null ? message : getString(R.string.error_something_wrong));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showMessage(getString(R.string.error_no_internet_connection_title), getString(R.string.error_no_internet_connection));
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop keeps dialogs off a stopped screen, and results sent
        // meanwhile stay sticky until onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
