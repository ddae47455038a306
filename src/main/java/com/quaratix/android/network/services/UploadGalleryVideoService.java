/*
 * Uploads a video to the user's media gallery and shows a system notification while the upload
 * runs. createCall posts an indeterminate "uploading" notification, then builds a form with the
 * token from the Photo parcel, the fixed type "media", the title and the video file. Success posts
 * a sticky upload event and switches the notification to "uploaded". Either failure posts an error
 * event and removes the notification. Each path then clears the call and stops the service.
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
import com.quaratix.android.network.events.ContentUploadEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class UploadGalleryVideoService extends AbstractNetworkService<UserProfileDataRequest> {

    /**
     * The id under which this service's notification is posted, replaced and cancelled, so all
     * three helpers act on the same entry.
     */
    private final int notificationId = 35;
    /**
     * These fields are set only by showUploadNotification; the update and cancel helpers read
     * them. createCall runs showUploadNotification before the request is built.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    private void showUploadNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A maximum of 100 with value 0 and the indeterminate flag set shows a moving bar with no
        // percentage. Auto-cancel dismisses the notification when it is tapped.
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
        // The running notification is cancelled, and the same builder is then reposted with the
        // bar removed (maximum 0, progress 0) and the completed text.
        notificationManager.cancel(notificationId);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText(getString(R.string.profile_video_uploaded_notification));
        // The small icon depends on the platform version: one drawable from Lollipop on and
        // another one before it.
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
        String title = "";

        if (intent != null) {
            video = intent.getParcelableExtra("CONTENT_FILE_PARAM");
            title = intent.getStringExtra("CONTENT_TITLE_PARAM");
            intent.getStringExtra("CONTENT_TYPE_PARAM");
        }

        showUploadNotification();
        File file = new File(video.getData());

        // The video goes under "data" with the wildcard video media type, so the form names no
        // specific container format.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("access-token", video.getAccessToken())
                .addFormDataPart("type", "media")
                .addFormDataPart("title", title)
                .addFormDataPart("data", file.getName(),
                        RequestBody.create(MediaType.parse("video/*"), file))
                .build();
        return getApi().uploadMediaVideoContent(requestBody);
    }

    @Override
    protected void onSuccess(UserProfileDataRequest data) {
        getEventBus().postSticky(new ContentUploadEvent(data.getUserProfileData()));
        showUploadedNotification();

        call = null;
        stopSelf();
    }

    @Override
    protected void onError(Throwable t) {
        getEventBus().postSticky(new NetworkErrorMessageEvent(t));

        cancelNotification();
        call = null;
        stopSelf();
    }

    @Override
    protected void onApiErrors(List<ApiError> errors) {
        getEventBus().postSticky(new RequestErrorEvent(errors));

        cancelNotification();
        call = null;
        stopSelf();
    }

}
