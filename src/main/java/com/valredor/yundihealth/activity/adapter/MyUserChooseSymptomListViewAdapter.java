package com.valredor.yundihealth.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class MyUserChooseSymptomListViewAdapter extends BaseAdapter implements View.OnClickListener {
    private List<SymptomItem> mSymptomList;
    private Context mContext;
    private HashMap<Integer, Boolean> mSelectedMap = new HashMap<Integer, Boolean>();

    public MyUserChooseSymptomListViewAdapter(List<SymptomItem> symptomList, Context context) {
        mSymptomList = symptomList;
        mContext = context;
        for (int i = 0; i < symptomList.size(); i++) {
            mSelectedMap.put(i, false);
        }
    }

    public HashMap<Integer, Boolean> getSelectedMap() {
        return mSelectedMap;
    }

    @Override
    public int getCount() {
        return mSymptomList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSymptomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_symptom_row, parent, false);
        }
        SymptomItem item = mSymptomList.get(position);
        TextView headerTextView = (TextView) convertView.findViewById(R.id.item_choose_symptom_row_header_textview);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_choose_symptom_row_checkbox);
        headerTextView.setVisibility(item.isPlaceHolder() ? View.VISIBLE : View.GONE);
        checkBox.setVisibility(item.isPlaceHolder() ? View.GONE : View.VISIBLE);
        headerTextView.setText(item.description);
        checkBox.setText(item.description);
        // The tag tells onClick which index a recycled box stands for.
        checkBox.setTag(position);
        checkBox.setChecked(mSelectedMap.get(position));
        checkBox.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        mSelectedMap.put((Integer) v.getTag(), ((CheckBox) v).isChecked());
    }
}
