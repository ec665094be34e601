/*
 * Builds an AlertDialog with a date picker above a 24-hour time picker inside a scroll view, both
 * preset from the given epoch millis in the default time zone. The listener is read only when OK
 * is pressed, so it may be set at any point before that tap. With no listener set, OK just closes
 * the dialog. Cancel always closes without a callback. show() displays the same dialog instance on
 * every call.
 */
package com.valredor.yundihealth.activity.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * A dialog picking a date and a time (to the minute), starting at the given moment.
 */
public class DateTimePickerDialog {

    public interface OnDateTimeSetListener {
        /**
         * time is epoch milliseconds with seconds and milliseconds zeroed; dialog is the one that
         * was shown.
         */
        void OnDateTimeSet(AlertDialog dialog, long time);
    }

    private final AlertDialog mDialog;
    private OnDateTimeSetListener mListener;

    public DateTimePickerDialog(Context context, long time) {
        // Uses the default time zone, so the pickers show the local wall-clock fields of time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        // Calendar.MONTH is zero-based, as DatePicker expects, so no adjustment is needed: a date
        // in March passes month 2.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        // HOUR_OF_DAY runs 0-23, matching the 24-hour view: 15:40 presets hour 15 and minute 40.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        // The scroll view lets both stacked pickers be reached on short screens.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        mDialog = new AlertDialog.Builder(context)
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            // A fresh Calendar starts at the current moment, so every field must
                            // be overwritten: six here and milliseconds below.
                            Calendar picked = Calendar.getInstance();
                            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                    timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                            // The six-field set leaves the milliseconds of the current moment in
                            // place, so without this the result would carry stray millis.
                            picked.set(Calendar.MILLISECOND, 0);
                            // mDialog is assigned by the time any click can happen, so the
                            // listener can pass it on.
                            mListener.OnDateTimeSet(mDialog, picked.getTimeInMillis());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }
}
