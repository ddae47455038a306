/*
 * Gives fragments at most one progress dialog at a time and a one-button error dialog.
 * showProgress, dismissProgress, showErrorMessage, showApiError and handleApiError all lead to
 * those two. Only the progress dialog is kept in a field, so that it can be closed later.
 */
package com.quaratix.android.ui.fragments;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

import com.quaratix.android.R;
import com.quaratix.android.model.response.ApiError;

/**
 * Progress and error dialogs shared by the app's fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * Null whenever no progress dialog is on screen.
     */
    private ProgressDialog progressDialog;

    /**
     * An indeterminate, non-cancelable progress dialog in the DialogCustom style.
     */
    public void showProgressDialog(String message) {
        // Closing any earlier dialog first keeps only one on screen; without this the old dialog
        // would lose its only reference and could never be dismissed.
        hideProgressDialog();
        progressDialog = ProgressDialog.show(new ContextThemeWrapper(getContext(), R.style.DialogCustom),
                "", message, true);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progressbar_handler));
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that a second hide call does nothing.
            progressDialog = null;
        }
    }

    public void showProgress(String message) {
        showProgressDialog(message);
    }

    public void dismissProgress() {
        hideProgressDialog();
    }

    public void showErrorDialog(String message) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(R.string.ok_button, null)
                .show();
    }

    public void showErrorMessage(String message) {
        showErrorDialog(message);
    }

    /**
     * Only the error's message text reaches the user.
     */
    public void showApiError(ApiError error) {
        showErrorDialog(error.getMessage());
    }

    public void handleApiError(ApiError error) {
        showApiError(error);
    }
}
