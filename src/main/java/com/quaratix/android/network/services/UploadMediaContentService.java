/*
 * Uploads an image to the user's media collection as a multipart form and reports the resulting
 * profile data. The file path and access token come from the Photo parcel in the start intent, and
 * the title comes from a separate extra; the type field is always "media". Success posts the
 * profile data as a sticky upload event. A transport failure posts a network-error event with no
 * cause, and API errors are forwarded. Each path then clears the call and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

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

/**
 * Service to upload user media image to server
 */
public class UploadMediaContentService extends AbstractNetworkService<UserProfileDataRequest> {

    @Override
    protected Call<UserProfileDataRequest> createCall(Intent intent) {

        Photo content = new Photo();
        String title = "";

        if (intent != null) {
            content = intent.getParcelableExtra("CONTENT_FILE_PARAM");
            title = intent.getStringExtra("CONTENT_TITLE_PARAM");
            intent.getStringExtra("CONTENT_TYPE_PARAM");
        }
        // The parcel's data field is used as a local file path, and that file's name becomes the
        // name of the uploaded part.
        File file = new File(content.getData());

        // The image part is declared as image/jpeg whatever the file's real format is.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("access-token", content.getAccessToken())
                .addFormDataPart("type", "media")
                .addFormDataPart("title", title)
                .addFormDataPart("data", file.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        return getApi().uploadMediaContent(requestBody);
    }

    @Override
    protected void onSuccess(UserProfileDataRequest data) {
        getEventBus().postSticky(new ContentUploadEvent(data.getUserProfileData()));
        call = null;
        stopSelf();
    }

    @Override
    protected void onError(Throwable t) {
        getEventBus().postSticky(new NetworkErrorMessageEvent(null));
        call = null;
        stopSelf();
    }

    @Override
    protected void onApiErrors(List<ApiError> errors) {
        getEventBus().postSticky(new RequestErrorEvent(errors));
        call = null;
        stopSelf();
    }

}
