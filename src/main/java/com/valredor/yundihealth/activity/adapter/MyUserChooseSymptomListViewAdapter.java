/*
 * Adapter for choosing symptoms. Rows for place-holder items show a heading and the others a check
 * box. Checks are kept in mSelectedMap by index rather than in the views, because rows are reused.
 * getSelectedMap returns the same map to the caller, which reads the choices from it.
 */
package com.valredor.yundihealth.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.myuser.healthprofile.MyUserAddSymptomActivity.SymptomItem;

import java.util.HashMap;
import java.util.List;

/**
 * Symptom rows with a check box each; place-holder items are shown as section headings. The
 * selection map holds an entry for every index, false for headings.
 */
public class MyUserChooseSymptomListViewAdapter extends ListViewAdapter<SymptomItem> implements View.OnClickListener {
    private HashMap<Integer, Boolean> mSelectedMap = new HashMap<Integer, Boolean>();

    public MyUserChooseSymptomListViewAdapter(List<SymptomItem> symptomList, Context context) {
        super(symptomList, context, R.layout.item_choose_symptom_row);
        // Entries exist only for the indices of the list given here, and bindRow reads one for
        // each shown position.
        for (int i = 0; i < symptomList.size(); i++) {
            mSelectedMap.put(i, false);
        }
    }

    public HashMap<Integer, Boolean> getSelectedMap() {
        return mSelectedMap;
    }

    @Override
    protected void bindRow(View row, SymptomItem item, int position) {
        TextView headerTextView = (TextView) row.findViewById(R.id.item_choose_symptom_row_header_textview);
        CheckBox checkBox = (CheckBox) row.findViewById(R.id.item_choose_symptom_row_checkbox);
        headerTextView.setVisibility(item.isPlaceHolder() ? View.VISIBLE : View.GONE);
        checkBox.setVisibility(item.isPlaceHolder() ? View.GONE : View.VISIBLE);
        headerTextView.setText(item.description);
        checkBox.setText(item.description);
        // The tag tells onClick which index a recycled box stands for.
        checkBox.setTag(position);
        // Restores the stored state, because a recycled box still shows the state of its last row.
        checkBox.setChecked(mSelectedMap.get(position));
        // A click listener is used, not a check-change listener, so the setChecked above is not
        // recorded as a user choice.
        checkBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // By the time the click arrives the box has already toggled, so isChecked gives the new
        // state.
        mSelectedMap.put((Integer) v.getTag(), ((CheckBox) v).isChecked());
    }
}
