/*
 * Uploads the user's profile video while showing a system notification, and reports the outcome
 * with upload-specific events. createCall posts an indeterminate notification, then sends a form
 * that holds only the access token and the video file from the Photo parcel. Success switches the
 * notification to a finished state before posting the response. API errors and transport failures
 * both remove the notification and post the same error event type. Each path then clears the call
 * and stops the service.
 */
package com.quaratix.android.network.services;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.quaratix.android.R;
import com.quaratix.android.model.Photo;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.UserProfileDataRequest;
import com.quaratix.android.network.events.RequestUploadVideoErrorEvent;
import com.quaratix.android.network.events.UserVideoUploadEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class UploadProfileVideoService extends AbstractNetworkService<UserProfileDataRequest> {

    /**
     * The notification id shared by the post, update and cancel helpers. Because the gallery
     * upload uses a different id, the two notifications show as separate entries.
     */
    private final int notificationId = 33;
    /**
     * These are assigned only in showUploadNotification, which createCall runs before building the
     * request; the update and cancel helpers depend on them.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    private void showUploadNotification() {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // A maximum of 100 with value 0 and the indeterminate flag gives an animated bar with
            // no percentage. Auto-cancel removes the notification when it is tapped.
            notificationBuilder =
                    new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.anim_notification)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.profile_video_uploading_notification))
                    .setProgress(100, 0, true)
                    .setAutoCancel(true);

            notificationManager.notify(notificationId, notificationBuilder.build());
    }

    private void showUploadedNotification() {
        // The notification is cancelled and then reposted under the same id, with progress 0 of 0
        // to hide the bar and the finished text. The small icon depends on whether the device runs
        // Lollipop or later.
        notificationManager.cancel(notificationId);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText(getString(R.string.profile_video_uploaded_notification));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.notif_72);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.launcher);
        }
        notificationManager.notify(notificationId, notificationBuilder.build());

    }

    private void cancelNotification() {
        notificationManager.cancel(notificationId);
    }

    @Override
    protected Call<UserProfileDataRequest> createCall(Intent intent) {

        Photo video = new Photo();

        if (intent != null) {
            video = intent.getParcelableExtra("CONTENT_FILE_PARAM");
            intent.getStringExtra("CONTENT_TITLE_PARAM");
        }

        showUploadNotification();

        File file = new File(video.getData());

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("access-token", video.getAccessToken())
                .addFormDataPart("data", file.getName(),
                        RequestBody.create(MediaType.parse("video/*"), file))
                .build();
        return getApi().uploadProfileVideo(requestBody);
    }

    @Override
    protected void onSuccess(UserProfileDataRequest data) {
        showUploadedNotification();
        getEventBus().postSticky(new UserVideoUploadEvent(data));
        call = null;
        stopSelf();
    }

    @Override
    protected void onError(Throwable t) {
        cancelNotification();
        // A transport failure is turned into a one-item API error list whose message is the
        // no-connection string. It reaches subscribers in the same event type and shape as
        // server-reported errors.
        List<ApiError> errors = new ArrayList<>();
        ApiError error = new ApiError();
        error.setMessage(getString(R.string.error_no_internet_connection));
        errors.add(error);

        getEventBus().postSticky(new RequestUploadVideoErrorEvent(errors));
        call = null;
        stopSelf();
    }

    @Override
    protected void onApiErrors(List<ApiError> errors) {
        cancelNotification();
        getEventBus().postSticky(new RequestUploadVideoErrorEvent(errors));
        call = null;
        stopSelf();
    }

}
