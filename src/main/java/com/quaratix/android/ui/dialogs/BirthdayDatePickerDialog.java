package com.quaratix.android.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * The ValidFragment lint check is suppressed because the listener comes through the constructor,
 * not through the arguments Bundle. A dialog that Android recreates, for example after a rotation,
 * uses the no-argument constructor and has no listener.
 */
@SuppressLint("ValidFragment")
public class BirthdayDatePickerDialog extends DialogFragment {

    private DatePickerDialog.OnDateSetListener dateListener;

    public BirthdayDatePickerDialog() {
        super();
    }

    public BirthdayDatePickerDialog(DatePickerDialog.OnDateSetListener dateListener) {
        super();
        this.dateListener = dateListener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The picker opens on today's date. Calendar.MONTH is zero-based, matching
        // DatePickerDialog, so March is passed as 2.
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(
                getContext(), DatePickerDialog.THEME_HOLO_DARK, dateListener, year, month, day);
    }
}
