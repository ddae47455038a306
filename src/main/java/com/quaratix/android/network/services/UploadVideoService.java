/*
 * Uploads one video from a numbered series and tracks the series in a shared progress
 * notification. Each start intent carries the video's Photo parcel and its number. Video 1 posts
 * the notification at 0 of 4, and each success moves it to that video's number and posts a sticky
 * event with the response and the number. Either failure cancels the notification and posts an
 * error event. Every path then clears the call and stops the service.
 */
package com.quaratix.android.network.services;

import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.quaratix.android.R;
import com.quaratix.android.model.Photo;
import com.quaratix.android.model.VideoResponse;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.VideoUploadEvent;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Service for uploading users videos
 */
public class UploadVideoService extends AbstractNetworkService<VideoResponse> {

    /**
     * The number of the video being uploaded, read in createCall and used again by onSuccess. It
     * is -1 when the extra is missing and stays unchanged when no intent arrives.
     */
    private int videoNumber;

    /**
     * The notification is rebuilt and reposted under id 62 each time, with the bar at progress out
     * of 4; for example, progress 2 shows the bar half full.
     */
    private void showProgressNotification(int progress) {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.anim_notification)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.video_uploading_text))
                        .setAutoCancel(true)
                        .setProgress(4, progress, false)// TODO: max count as 4 constants
                        .setColor(getResources().getColor(R.color.colorBackGround));
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(62, builder.build());
    }

    private void cancelNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(62);
    }

    @Override
    protected Call<VideoResponse> createCall(Intent intent) {
        Photo videoFile = new Photo();

        if (intent != null) {
            videoFile = intent.getParcelableExtra("PHOTO_PARAM");
            videoNumber = intent.getIntExtra("VIDEO_NUMBER_PARAM", -1);
        }
        // Only the first video creates the notification; later videos update it after they
        // succeed.
        if (videoNumber == 1) {
            showProgressNotification(0);
        }

        File file = new File(videoFile.getData());

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("access-token", videoFile.getAccessToken())
                .addFormDataPart("data", file.getName(),
                        RequestBody.create(MediaType.parse("video/*"), file))
                .build();

        return getApi().uploadVideo(requestBody);
    }

    @Override
    protected void onSuccess(VideoResponse data) {
        // Video 4 does not repost, so the bar stays where video 3 left it: after videos 1, 2 and 3
        // it reads 3 of 4, and the fourth success leaves it there.
        if (videoNumber != 4) {
            showProgressNotification(videoNumber);
        }
        getEventBus().postSticky(new VideoUploadEvent(data, videoNumber));
        call = null;
        stopSelf();
    }

    @Override
    protected void onError(Throwable t) {
        cancelNotification();
        getEventBus().postSticky(new NetworkErrorMessageEvent(t));
        call = null;
        stopSelf();
    }

    @Override
    protected void onApiErrors(List<ApiError> errors) {
        cancelNotification();
        getEventBus().postSticky(new RequestErrorEvent(errors));
        call = null;
        stopSelf();
    }

}
