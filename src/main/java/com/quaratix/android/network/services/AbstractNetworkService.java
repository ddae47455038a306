/*
 * Runs one Retrofit request per service start and turns its outcome into subclass callbacks. A
 * subclass builds the request in createCall from the start Intent; the base class enqueues it and
 * routes a successful response to onSuccess, any other HTTP response to onApiErrors with parsed
 * errors, and a transport failure to onError after logging it to Crashlytics. The call field is
 * the only guard against overlap: while it is non-null, a later start calls stopSelf and sends
 * nothing, so every subclass callback must reset call to null.
 */
package com.quaratix.android.network.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.quaratix.android.model.controllers.RetrofitController;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.IQuaratixApi;
import com.quaratix.android.utils.RetrofitErrorUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AbstractNetworkService<T> extends Service {

    protected Call<T> call;

    protected abstract Call<T> createCall(Intent intent);

    protected abstract void onSuccess(T response);

    protected abstract void onError(Throwable throwable);

    protected abstract void onApiErrors(List<ApiError> errors);

    private EventBus eventBus = EventBus.getDefault();

    private IQuaratixApi api;

    public IQuaratixApi getApi() {
        return api;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // api is set only here, so getApi returns null until the service has been created.
        api = RetrofitController.getInstance().createService(IQuaratixApi.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (call != null) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        call = createCall(intent);

        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                if (response.isSuccessful()) {
                    onSuccess(response.body());
                } else {
                    List<ApiError> errors = RetrofitErrorUtils.parseErrors(response.errorBody());
                    // parseErrors may give null or an empty list; both become a fresh empty list,
                    // so onApiErrors never receives null.
                    if (errors == null || errors.isEmpty()) {
                        errors = new ArrayList<>();
                    }

                    onApiErrors(errors);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable throwable) {
                Crashlytics.logException(throwable);
                Crashlytics.log(throwable.getMessage());
                onError(throwable);
            }
        });

        return Service.START_NOT_STICKY;
    }
}
