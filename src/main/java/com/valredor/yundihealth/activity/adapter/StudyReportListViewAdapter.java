package com.valredor.yundihealth.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.sdk.model.SCStudyRecordModel;
import com.valredor.yundihealth.R;

import java.util.List;

/**
 * Study report rows: the date, the text and the number of pictures.
 */
public class StudyReportListViewAdapter extends BaseAdapter {
    private List<SCStudyRecordModel> mReportList;
    private Context mContext;

    public StudyReportListViewAdapter(List<SCStudyRecordModel> reportList, Context context) {
        mReportList = reportList;
        mContext = context;
    }

    public void refreshListView(List<SCStudyRecordModel> reportList) {
        mReportList = reportList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mReportList != null ? mReportList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mReportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_study_report_row, parent, false);
        }
        SCStudyRecordModel model = mReportList.get(position);
        int pictures = model.getStudyRecordAttachFiles() != null ? model.getStudyRecordAttachFiles().size() : 0;
        ((TextView) convertView.findViewById(R.id.item_study_report_row_date_textview)).setText(model.getRecordDate());
        ((TextView) convertView.findViewById(R.id.item_study_report_row_content_textview)).setText(model.getContent());
        ((TextView) convertView.findViewById(R.id.item_study_report_row_pictures_textview)).setText(mContext.getString(R.string.adapter_pictures_count, pictures));
        return convertView;
    }
}
