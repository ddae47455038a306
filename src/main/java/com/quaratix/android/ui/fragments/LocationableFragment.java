package com.quaratix.android.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/**
 * A fragment that manages the GoogleAPIClient
 */
public abstract class LocationableFragment extends BaseFragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = LocationableFragment.class.getSimpleName();
    /**
     * This is static, so the flag is shared by every subclass instance. While it is true, onResume
     * does not connect. Within this class it becomes false in onCreate when no saved
     * "resolving_error" is true, and when a resolution ends well.
     */
    private static boolean isResolvingError = false;
    private GoogleApiClient apiClient;

    /**
     * This can return null when no fix is available. It needs apiClient to be connected.
     */
    protected Location getCurrentLocation() {
        Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (location == null) {
            return null;
        }

        return location;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        apiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        if (!isResolvingError) {
            if (result.hasResolution()) {
                try {
                    isResolvingError = true;
                    // The resolution's outcome reaches the activity's onActivityResult with
                    // request code 1001, which hands it on to onActivityResult here.
                    result.startResolutionForResult(getActivity(), 1001);
                } catch (IntentSender.SendIntentException e) {
                    // There was an error with the resolution intent. Try again.
                    apiClient.connect();
                }
            } else {
                // With no resolution available, setting the flag stops onResume from retrying the
                // connection.
                isResolvingError = true;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isResolvingError = savedInstanceState != null && savedInstanceState.getBoolean("resolving_error", false);
        // The client is built on the application context, so it holds no reference to the
        // activity.
        apiClient = new GoogleApiClient.Builder(getActivity().getApplicationContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resolution that ended well lets onResume connect again; a cancelled one does not.
        if (requestCode == 1001) {
            isResolvingError = resultCode != Activity.RESULT_OK;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Disconnecting here and connecting in onResume keeps the client connected only while the
        // fragment is resumed.
        apiClient.disconnect();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isResolvingError) {
            apiClient.connect();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is saved so a recreated fragment does not reconnect while a resolution is still
        // in progress.
        outState.putBoolean("resolving_error", isResolvingError);
    }

}
