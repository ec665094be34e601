/*
 * Binds booking rows for the shared list adapter. Each bind gives the process button its row's
 * booking as tag, plus a click listener that hands the click on to mOnProcessClickListener, which
 * can read the booking back with view.getTag().
 */
package com.valredor.yundihealth.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.yundihealth.R;

import java.util.List;

/**
 * Booking rows: the user's name and phone, the booked time, the request, and a process button
 * that carries its booking as tag.
 */
public class AppointmentListViewAdapter extends ListViewAdapter<SCAppointmentModel> {
    private OnProcessClickListener mOnProcessClickListener;

    public interface OnProcessClickListener {
        void onClick(View view);
    }

    public AppointmentListViewAdapter(List<SCAppointmentModel> appointmentList, Context context) {
        super(appointmentList, context, R.layout.item_appointment_row);
    }

    public void setOnProcessClickListener(OnProcessClickListener listener) {
        mOnProcessClickListener = listener;
    }

    @Override
    protected void bindRow(View row, SCAppointmentModel model, int position) {
        ((TextView) row.findViewById(R.id.item_appointment_row_name_textview)).setText(model.getUserName());
        ((TextView) row.findViewById(R.id.item_appointment_row_phone_textview)).setText(model.getPhone());
        ((TextView) row.findViewById(R.id.item_appointment_row_time_textview)).setText(model.getBookingTime());
        ((TextView) row.findViewById(R.id.item_appointment_row_content_textview)).setText(model.getBookingContent());
        Button processButton = (Button) row.findViewById(R.id.item_appointment_row_process_button);
        // The tag is set on every bind, so a recycled button carries the booking it now shows, not
        // the one it showed before.
        processButton.setTag(model);
        processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after the rows were bound.
                // Without one, the click does nothing.
                if (mOnProcessClickListener != null) {
                    mOnProcessClickListener.onClick(v);
                }
            }
        });
    }
}
