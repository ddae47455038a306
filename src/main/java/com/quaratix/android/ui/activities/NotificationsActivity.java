/*
 * Sets the layout that holds the notifications list; no extras are read here, so every caller
 * opens the same view.
 */
package com.quaratix.android.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaratix.android.R;

/**
 * Hosts NotificationFragment: the signed-in user's notifications.
 */
public class NotificationsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
    }
}
