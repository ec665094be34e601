/*
 * Fills study report rows of the shared list adapter with the record date, the content and a
 * picture count.
 */
package com.valredor.yundihealth.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valredor.sdk.model.SCStudyRecordModel;
import com.valredor.yundihealth.R;

import java.util.List;

/**
 * Study report rows: the date, the text and the number of pictures.
 */
public class StudyReportListViewAdapter extends ListViewAdapter<SCStudyRecordModel> {

    public StudyReportListViewAdapter(List<SCStudyRecordModel> reportList, Context context) {
        super(reportList, context, R.layout.item_study_report_row);
    }

    @Override
    protected void bindRow(View row, SCStudyRecordModel model, int position) {
        // A record with no attachment list counts as 0 pictures. The count is formatted through
        // adapter_pictures_count, the same string the symptom rows use.
        int pictures = model.getStudyRecordAttachFiles() != null ? model.getStudyRecordAttachFiles().size() : 0;
        ((TextView) row.findViewById(R.id.item_study_report_row_date_textview)).setText(model.getRecordDate());
        ((TextView) row.findViewById(R.id.item_study_report_row_content_textview)).setText(model.getContent());
        ((TextView) row.findViewById(R.id.item_study_report_row_pictures_textview)).setText(mContext.getString(R.string.adapter_pictures_count, pictures));
    }
}
