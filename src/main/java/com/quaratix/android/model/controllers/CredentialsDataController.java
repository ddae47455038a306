/*
 * Keeps one shared CredentialsData in memory and mirrors it to a file named CURRENT_USER_DATA in
 * the app's files directory. Reads load the file lazily through CacheUtils, setCredentialsData
 * updates memory and file together, and cleanUserData drops both.
 */
package com.quaratix.android.model.controllers;

import android.content.Context;

import com.quaratix.android.model.CredentialsData;
import com.quaratix.android.utils.CacheUtils;

import java.io.File;

public class CredentialsDataController {
    private static final String CURRENT_USER_DATA = "CURRENT_USER_DATA";
    private static CredentialsDataController mInstance;
    private CredentialsData mCredentialsData;

    private CredentialsDataController() { }

    /**
     * The outer test skips locking once the instance exists, and the inner test stops two threads
     * that raced past the first check from both constructing one.
     */
    public static CredentialsDataController getInstance() {
        if (mInstance == null) {
            synchronized (CredentialsDataController.class) {
                if (mInstance == null) {
                    mInstance = new CredentialsDataController();
                }
            }
        }
        return mInstance;
    }

    public void cleanUserData(Context context) {
        File userFile = new File(context.getFilesDir(), CURRENT_USER_DATA);
        mCredentialsData = null;
        if (userFile.exists()) {
            userFile.delete();
        }
    }

    public CredentialsData getCredentialsData(Context context) {
        // A null result from CacheUtils stays null in the field, so the file is read again on the
        // next call.
        if (mCredentialsData == null) {
            mCredentialsData = (CredentialsData) CacheUtils.readFromFile(context, CURRENT_USER_DATA);
        }
        return mCredentialsData;
    }

    public void setCredentialsData(Context context, CredentialsData credentialsData) {
        mCredentialsData = credentialsData;
        CacheUtils.writeToFile(context, mCredentialsData, CURRENT_USER_DATA);
    }
}
