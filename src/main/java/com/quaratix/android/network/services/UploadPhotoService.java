/*
 * Replaces the user's profile photo by posting a two-field multipart form holding the access token
 * and the image file. Both values come from the Photo parcel under the "PHOTO_PARAM" extra, whose
 * data field holds the local file path. On success the whole response is posted in a sticky
 * photo-upload event. A transport failure posts a network-error event with no cause, and API
 * errors are forwarded. Every path then clears the call and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.Photo;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.UserProfileDataRequest;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.PhotoUploadEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Service to update user profile photo
 */
public class UploadPhotoService extends AbstractNetworkService<UserProfileDataRequest> {

    @Override
    protected Call<UserProfileDataRequest> createCall(Intent intent) {

        Photo photo = new Photo();

        if (intent != null) {
            photo = intent.getParcelableExtra("PHOTO_PARAM");
        }

        File file = new File(photo.getData());

        // Unlike the content uploads, no title or type field is sent; the file part is declared as
        // image/jpeg.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("access-token", photo.getAccessToken())
                .addFormDataPart("data", file.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        return getApi().uploadPhoto(requestBody);
    }

    @Override
    protected void onSuccess(UserProfileDataRequest data) {
        getEventBus().postSticky(new PhotoUploadEvent(data));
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
