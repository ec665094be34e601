/*
 * Staff adapter that keeps its checks in mStaffInfoStates by position, so they survive row reuse.
 * The map is public so the caller can read which staff are chosen. refreshListView brings the map
 * in step with the list before the base class swaps the list in.
 */
package com.valredor.yundihealth.activity.adapter;

import android.content.Context;
import android.view.View;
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
public class StaffInfoListViewAdapter extends ListViewAdapter<SCStaffInfoModel> {
    public HashMap<Integer, Boolean> mStaffInfoStates = new HashMap<Integer, Boolean>();

    public StaffInfoListViewAdapter(Context context, List<SCStaffInfoModel> staffInfoList) {
        // The base gets null first, so the refresh below sees a new list and fills the map. The
        // field initializer has already run by this point.
        super(null, context, R.layout.item_staff_info_row);
        refreshListView(staffInfoList);
    }

    /**
     * A new list starts unchecked. The same list grown by a page keeps its checks, and its new
     * rows start unchecked.
     */
    @Override
    public void refreshListView(List<SCStaffInfoModel> staffInfoList) {
        if (staffInfoList != mList) {
            mStaffInfoStates.clear();
        }
        // Example: the same list of 10 rows with row 3 checked grows to 20. Keys 0 to 9 keep their
        // values, and keys 10 to 19 are added as false.
        for (int i = 0; staffInfoList != null && i < staffInfoList.size(); i++) {
            if (!mStaffInfoStates.containsKey(i)) {
                mStaffInfoStates.put(i, false);
            }
        }
        super.refreshListView(staffInfoList);
    }

    @Override
    protected void bindRow(View row, SCStaffInfoModel model, final int position) {
        ((TextView) row.findViewById(R.id.item_staff_info_row_name_textview)).setText(model.getPersonName());
        ((TextView) row.findViewById(R.id.item_staff_info_row_mobile_textview)).setText(model.getMobile());
        ((TextView) row.findViewById(R.id.item_staff_info_row_role_textview)).setText(model.getRoleName());
        final CheckBox checkBox = (CheckBox) row.findViewById(R.id.item_staff_info_row_checkbox);
        // Each shown position has an entry, because refreshListView filled one for every index.
        checkBox.setChecked(mStaffInfoStates.get(position));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles the box, and the new state is stored so that
                // rebinding shows it.
                checkBox.setChecked(!checkBox.isChecked());
                mStaffInfoStates.put(position, checkBox.isChecked());
            }
        });
    }
}
