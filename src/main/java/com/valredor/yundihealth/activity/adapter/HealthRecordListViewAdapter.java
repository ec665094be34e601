/*
 * Fills rows of the shared list adapter from symptom models, with one text view per field.
 */
package com.valredor.yundihealth.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valredor.sdk.model.SCBasicSymptomsModel;
import com.valredor.yundihealth.R;

import java.util.List;

/**
 * Symptom record rows: the record date, the description and the number of pictures.
 */
public class HealthRecordListViewAdapter extends ListViewAdapter<SCBasicSymptomsModel> {

    public HealthRecordListViewAdapter(List<SCBasicSymptomsModel> recordList, Context context) {
        super(recordList, context, R.layout.item_health_record_row);
    }

    @Override
    protected void bindRow(View row, SCBasicSymptomsModel model, int position) {
        // A record with no attachment list counts as 0 pictures. The count goes into the
        // adapter_pictures_count format, so a record with 3 files shows that string filled with 3.
        int pictures = model.getSymptomAttachFiles() != null ? model.getSymptomAttachFiles().size() : 0;
        ((TextView) row.findViewById(R.id.item_health_record_row_date_textview)).setText(model.getRecordDate());
        ((TextView) row.findViewById(R.id.item_health_record_row_description_textview)).setText(model.getSymptomsDescription());
        ((TextView) row.findViewById(R.id.item_health_record_row_pictures_textview)).setText(mContext.getString(R.string.adapter_pictures_count, pictures));
    }
}
