package com.quaratix.android.model.controllers;

import android.content.Context;

import com.quaratix.android.R;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Process-wide Retrofit client for the API, on the base URL of the app's settings
 * (R.string.api_base_url), with the Jackson converter.
 */
public class RetrofitController {

    private static RetrofitController mInstance;
    private final Retrofit client;

    private RetrofitController(String baseUrl) {
        client = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
    }

    /**
     * Called once by the application at start, before any service runs.
     */
    public static void init(Context context) {
        mInstance = new RetrofitController(context.getApplicationContext().getString(R.string.api_base_url));
    }

    public static RetrofitController getInstance() {
        return mInstance;
    }

    public <T> T createService(Class<T> service) {
        return client.create(service);
    }

    public Retrofit getClient() {
        return client;
    }
}
