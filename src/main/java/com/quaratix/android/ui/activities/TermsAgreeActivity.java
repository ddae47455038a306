/*
 * Asks the user to accept the terms, then signs in with the email and password passed in the
 * launching intent. Checking the box starts SignInService at once with the credentials and a terms
 * flag, and the underlined link opens the terms page in OpenWebPageActivity. The outcome returns
 * as sticky EventBus events while the activity is registered between onStart and onStop. Errors
 * show dialogs; success stores the token, user id and residence, then replaces the task with
 * HomeScreenActivity.
 */
package com.quaratix.android.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quaratix.android.R;
import com.quaratix.android.model.CredentialsData;
import com.quaratix.android.model.controllers.CredentialsDataController;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.SignInEvent;
import com.quaratix.android.network.services.SignInService;
import com.quaratix.android.utils.MCrypt;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class TermsAgreeActivity extends AppCompatActivity {

    /**
     * Held only to be forwarded to SignInService; each may be null if the launching intent lacked
     * that extra.
     */
    private String email;
    private String password;

    private TextView termsLinkView;
    private CheckBox termsCheckBox;

    /**
     * Attempts to sign in using the passed email and password.
     */
    private void signIn() {

        // signIn is only called when the box becomes checked, so on that path this flag is sent as
        // 1. The 0 default applies only if the box is unchecked at the moment of the call.
        int tcAgreedParam = 0;

        if (termsCheckBox.isChecked()) {
            tcAgreedParam = 1;
        }

        Intent intent = new Intent(getApplicationContext(), SignInService.class);
        intent.putExtra("EMAIL_PARAM", this.email);
        intent.putExtra("PASSWORD_PARAM", this.password);
        intent.putExtra("TC_AGREED", tcAgreedParam);
        startService(intent);

    }

    /**
     * Click listeners for UI elements
     */
    private View.OnClickListener linkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.down_text:
                    // The terms URL and title come from string resources, so the link target is
                    // changed there rather than here.
                    Intent termsIntent = OpenWebPageActivity.createIntent(getBaseContext(),
                            getString(R.string.url_tac), getString(R.string.terms_and_conditions));
                    termsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    //To remove enter and exit activity animation
                    overridePendingTransition(0,0);
                    startActivity(termsIntent);
                    break;

                default:
                    // Only the terms text view uses this listener, so any other id throws.
                    throw new UnsupportedOperationException();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_agree);

        Intent intent = getIntent();
        if (intent != null){
            email = intent.getStringExtra("EMAIL_PARAM");
            password = intent.getStringExtra("PASSWORD_PARAM");
        }

        termsCheckBox = (CheckBox) findViewById(R.id.terms_and_conditions_check_box);
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking sends nothing, and each new check starts another sign-in request.
                if(isChecked){
                    signIn();
                }
            }
        });

        termsLinkView = (TextView) findViewById(R.id.down_text);
        // ORs the underline flag into the existing paint flags, so the flags already set are kept.
        termsLinkView.setPaintFlags(termsLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsLinkView.setOnClickListener(linkClickListener);

    }

    /**
     * EventBus subscription for error while trying
     * to sign in to user account
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onNetworkErrorEvent(NetworkErrorMessageEvent error) {

        AlertDialog errorDialog = new AlertDialog.Builder(TermsAgreeActivity.this).create();
        errorDialog.setTitle(getString(R.string.error_no_internet_connection_title));
        errorDialog.setMessage(getString(R.string.error_no_internet_connection));
        errorDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        errorDialog.show();

        // Removing the sticky event keeps the dialog from showing again the next time the activity
        // registers.
        EventBus.getDefault().removeStickyEvent(error);

    }

    /**
     * EventBus subscription for error while trying
     * to sign in to user account
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRequestErrorEvent(RequestErrorEvent event) {

        String message = null;
        List<ApiError> errors = event.getErrors();
        if (errors != null && !errors.isEmpty()) {
            // The loop keeps only the last error's message. If the last error's message is null,
            // no dialog is shown, even when an earlier error had text.
            for (ApiError error : errors) {
                message = error.getMessage();
            }
        }

        if (message != null) {
            AlertDialog errorDialog = new AlertDialog.Builder(TermsAgreeActivity.this).create();
            errorDialog.setMessage(message);
            errorDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            errorDialog.show();
        }

        EventBus.getDefault().removeStickyEvent(event);

    }

    /**
     *  EventBus subscription for successfully
     *  sign in to user account
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onSignInEvent(SignInEvent event) {

        // If encrypt throws, the exception is swallowed and sign-in goes on with this initial
        // value stored as the access token.
        String encryptedAccessToken = "";
        try {
            encryptedAccessToken = new MCrypt().encrypt(event.getAuthToken().getAuthKey());
        } catch (Exception ignored) { }

        // The residence id and name go into a private preferences file, each written by its own
        // apply, which saves asynchronously.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("FLAG_ASK_FOR_RESIDENCE", Context.MODE_PRIVATE);
        sp.edit()
                .putString("SP_PLACE_ID_PARAM", event.getAuthToken().getResidenceId())
                .apply();
        sp.edit()
                .putString("SP_PLACE_NAME_PARAM", event.getAuthToken().getResidence())
                .apply();

        // Save user credentials data as it used throughout the application
        if (CredentialsDataController.getInstance().getCredentialsData(this) == null) {
            // With no stored credentials, a fresh object is built holding just these three fields.
            CredentialsData credentialsData = new CredentialsData();
            credentialsData.setAuthToken(event.getAuthToken().getAuthKey());
            credentialsData.setAccessToken(encryptedAccessToken);
            credentialsData.setUserId(event.getAuthToken().getUserId());
            CredentialsDataController.getInstance().setCredentialsData(this, credentialsData);
        } else {
            // Updating the existing object changes only the auth token, access token and user id,
            // so any other stored fields are kept.
            CredentialsData credentialsData = CredentialsDataController
                    .getInstance().getCredentialsData(this);
            credentialsData.setAuthToken(event.getAuthToken().getAuthKey());
            credentialsData.setAccessToken(encryptedAccessToken);
            credentialsData.setUserId(event.getAuthToken().getUserId());
            CredentialsDataController.getInstance().setCredentialsData(this, credentialsData);
        }

        // Start new Activity
        Intent nextIntent = new Intent();
        nextIntent.setClass(TermsAgreeActivity.this, HomeScreenActivity.class);
        // The server's flags are passed on as extras to the home screen.
        nextIntent.putExtra("NEW_MESSAGE_FLAG", event.getAuthToken().getFlagNew());
        nextIntent.putExtra("ASK_FOR_RESIDENCE_FLAG", event.getAuthToken().getFlagAskForResidence());
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);// forces activity to remove all started previous activities

        // Removing the event first keeps this sticky SignInEvent from reaching other subscribers
        // of the same type, such as WelcomeActivity, when they register later.
        EventBus.getDefault().removeStickyEvent(event);

        startActivity(nextIntent);
        finish();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because registration happens in onStart, sticky events posted while the activity was
        // stopped are handled once it is visible again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
