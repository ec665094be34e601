package com.valredor.yundihealth.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valredor.sdk.model.SCStaffInfoModel;
import com.valredor.yundihealth.R;

import java.util.HashMap;
import java.util.List;

/**
 * Staff rows to assign a task to: name, mobile and role; a tap checks or unchecks the row.
 * mStaffInfoStates holds the checked state of every position.
 */
public class StaffInfoListViewAdapter extends BaseAdapter {
    public HashMap<Integer, Boolean> mStaffInfoStates = new HashMap<Integer, Boolean>();
    private List<SCStaffInfoModel> mStaffInfoList;
    private Context mContext;

    public StaffInfoListViewAdapter(Context context, List<SCStaffInfoModel> staffInfoList) {
        mContext = context;
        refreshListView(staffInfoList);
    }

    /**
     * A new list starts unchecked. The same list grown by a page keeps its checks, and its new
     * rows start unchecked.
     */
    public void refreshListView(List<SCStaffInfoModel> staffInfoList) {
        if (staffInfoList != mStaffInfoList) {
            mStaffInfoStates.clear();
        }
        mStaffInfoList = staffInfoList;
        for (int i = 0; i < getCount(); i++) {
            if (!mStaffInfoStates.containsKey(i)) {
                mStaffInfoStates.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mStaffInfoList != null ? mStaffInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mStaffInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_staff_info_row, parent, false);
        }
        SCStaffInfoModel model = mStaffInfoList.get(position);
        ((TextView) convertView.findViewById(R.id.item_staff_info_row_name_textview)).setText(model.getPersonName());
        ((TextView) convertView.findViewById(R.id.item_staff_info_row_mobile_textview)).setText(model.getMobile());
        ((TextView) convertView.findViewById(R.id.item_staff_info_row_role_textview)).setText(model.getRoleName());
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_staff_info_row_checkbox);
        checkBox.setChecked(mStaffInfoStates.get(position));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
                mStaffInfoStates.put(position, checkBox.isChecked());
            }
        });
        return convertView;
    }
}
