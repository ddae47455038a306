/*
 * Sends the user's CV as a PDF in a multipart form and signals when it is done. The Photo parcel
 * under "PHOTO_PARAM" supplies the access token and the local file path, and the file is sent
 * under the "cv" field. The response body is never read: success posts an empty sticky event, and
 * failures post a network error with no cause or the API error list. Each path then clears the
 * call and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.Photo;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.ResumeUploadEvent;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class UploadResumeService extends AbstractNetworkService<ResponseBody> {

    @Override
    protected Call<ResponseBody> createCall(Intent intent) {
        Photo resumeFile = new Photo();

        if (intent != null) {
            resumeFile = intent.getParcelableExtra("PHOTO_PARAM");
        }

        File file = new File(resumeFile.getData());

        // The part's name is taken from the local file name, and its media type is fixed to
        // application/pdf.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("access-token", resumeFile.getAccessToken())
                .addFormDataPart("cv", file.getName(),
                        RequestBody.create(MediaType.parse("application/pdf"), file))
                .build();
        return getApi().sendResume(requestBody);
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

    @Override
    protected void onSuccess(ResponseBody data) {
        getEventBus().postSticky(new ResumeUploadEvent());
        call = null;
        stopSelf();
    }
}
