package com.valredor.yundihealth.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.yundihealth.R;

import java.util.List;

/**
 * Booking rows: the user's name and phone, the booked time, the request, and a process button
 * that carries its booking as tag.
 */
public class AppointmentListViewAdapter extends BaseAdapter {
    private List<SCAppointmentModel> mAppointmentList;
    private Context mContext;
    private OnProcessClickListener mOnProcessClickListener;

    public interface OnProcessClickListener {
        void onClick(View view);
    }

    public AppointmentListViewAdapter(List<SCAppointmentModel> appointmentList, Context context) {
        mAppointmentList = appointmentList;
        mContext = context;
    }

    public void setOnProcessClickListener(OnProcessClickListener listener) {
        mOnProcessClickListener = listener;
    }

    public void refreshListView(List<SCAppointmentModel> appointmentList) {
        mAppointmentList = appointmentList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAppointmentList != null ? mAppointmentList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mAppointmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_appointment_row, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        SCAppointmentModel model = mAppointmentList.get(position);
        holder.mNameTextView.setText(model.getUserName());
        holder.mPhoneTextView.setText(model.getPhone());
        holder.mTimeTextView.setText(model.getBookingTime());
        holder.mContentTextView.setText(model.getBookingContent());
        holder.mProcessButton.setTag(model);
        holder.mProcessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnProcessClickListener != null) {
                    mOnProcessClickListener.onClick(v);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView mNameTextView, mPhoneTextView, mTimeTextView, mContentTextView;
        Button mProcessButton;

        ViewHolder(View row) {
            mNameTextView = (TextView) row.findViewById(R.id.item_appointment_row_name_textview);
            mPhoneTextView = (TextView) row.findViewById(R.id.item_appointment_row_phone_textview);
            mTimeTextView = (TextView) row.findViewById(R.id.item_appointment_row_time_textview);
            mContentTextView = (TextView) row.findViewById(R.id.item_appointment_row_content_textview);
            mProcessButton = (Button) row.findViewById(R.id.item_appointment_row_process_button);
        }
    }
}
