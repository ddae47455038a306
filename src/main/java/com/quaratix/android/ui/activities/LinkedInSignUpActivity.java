package com.quaratix.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quaratix.android.network.events.SignInEvent;
import com.quaratix.android.network.events.SignUpEvent;
import com.quaratix.android.network.services.SignInService;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import linkedin.LinkedInSignIn;

/**
 * The sign-up form for a LinkedIn account that has no user yet: the account is tied to the
 * LinkedIn token instead of a password, then signed in with that token.
 */
public class LinkedInSignUpActivity extends SignUpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linkedInToken = LinkedInSignIn.getToken(getApplicationContext());
        passwordView.setVisibility(View.GONE);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onSignUpEvent(SignUpEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        Intent intent = new Intent(getApplicationContext(), SignInService.class);
        intent.putExtra("LINKEDIN_TOKEN_PARAM", linkedInToken);
        intent.putExtra("TC_AGREED", 1);
        startService(intent);
    }

    /**
     * The event stays for the welcome screen below, which stores the credentials and opens the
     * home screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onSignInEvent(SignInEvent event) {
        finish();
    }
}
