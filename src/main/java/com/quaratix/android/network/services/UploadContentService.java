/*
 * Uploads a document with a title and type as a multipart form and reports the resulting profile
 * data. The file path and access token come from the Photo parcel in the start intent, while the
 * title and type are separate extras. Success posts the profile data as a sticky upload event. A
 * transport failure posts a network error with the throwable attached, and API errors are
 * forwarded. Every path then clears the call and stops the service.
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
 * Service to upload user document to server
 */
public class UploadContentService extends AbstractNetworkService<UserProfileDataRequest> {

    @Override
    protected Call<UserProfileDataRequest> createCall(Intent intent) {

        Photo content = new Photo();
        String title = "";
        String type = "";

        if (intent != null) {
            content = intent.getParcelableExtra("CONTENT_FILE_PARAM");
            title = intent.getStringExtra("CONTENT_TITLE_PARAM");
            type = intent.getStringExtra("CONTENT_TYPE_PARAM");
        }
        // The parcel's data field is treated as a local file path; OkHttp reads the file's bytes
        // when the request body is written.
        File file = new File(content.getData());

        // Four fields are sent: the access token, the type, the title, and the file under "data".
        // The file part uses the file's own name and is declared as application/pdf whatever its
        // contents are.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("access-token", content.getAccessToken())
                .addFormDataPart("type", type)
                .addFormDataPart("title", title)
                .addFormDataPart("data", file.getName(),
                        RequestBody.create(MediaType.parse("application/pdf"), file))
                .build();
        return getApi().uploadContent(requestBody);
    }

    @Override
    protected void onSuccess(UserProfileDataRequest data) {
        getEventBus().postSticky(new ContentUploadEvent(data.getUserProfileData()));
        call = null;
        stopSelf();
    }

    @Override
    protected void onError(Throwable t) {
        getEventBus().postSticky(new NetworkErrorMessageEvent(t));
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
