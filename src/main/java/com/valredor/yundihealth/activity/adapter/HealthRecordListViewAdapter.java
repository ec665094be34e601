package com.valredor.yundihealth.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.sdk.model.SCBasicSymptomsModel;
import com.valredor.yundihealth.R;

import java.util.List;

/**
 * Symptom record rows: the record date, the description and the number of pictures.
 */
public class HealthRecordListViewAdapter extends BaseAdapter {
    private List<SCBasicSymptomsModel> mRecordList;
    private Context mContext;

    public HealthRecordListViewAdapter(List<SCBasicSymptomsModel> recordList, Context context) {
        mRecordList = recordList;
        mContext = context;
    }

    public void refreshListView(List<SCBasicSymptomsModel> recordList) {
        mRecordList = recordList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRecordList != null ? mRecordList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_health_record_row, parent, false);
        }
        SCBasicSymptomsModel model = mRecordList.get(position);
        int pictures = model.getSymptomAttachFiles() != null ? model.getSymptomAttachFiles().size() : 0;
        ((TextView) convertView.findViewById(R.id.item_health_record_row_date_textview)).setText(model.getRecordDate());
        ((TextView) convertView.findViewById(R.id.item_health_record_row_description_textview)).setText(model.getSymptomsDescription());
        ((TextView) convertView.findViewById(R.id.item_health_record_row_pictures_textview)).setText(mContext.getString(R.string.adapter_pictures_count, pictures));
        return convertView;
    }
}
