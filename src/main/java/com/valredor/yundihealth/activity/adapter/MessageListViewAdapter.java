/*
 * Fills message rows of the shared list adapter with each model's title, creation time and
 * content.
 */
package com.valredor.yundihealth.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valredor.sdk.model.SCMessageModel;
import com.valredor.yundihealth.R;

import java.util.List;

/**
 * Message rows: title, time and text.
 */
public class MessageListViewAdapter extends ListViewAdapter<SCMessageModel> {

    public MessageListViewAdapter(List<SCMessageModel> messageList, Context context) {
        super(messageList, context, R.layout.item_message_row);
    }

    /**
     * Every field is set on each bind, so a recycled row keeps no text from its previous message.
     */
    @Override
    protected void bindRow(View row, SCMessageModel model, int position) {
        ((TextView) row.findViewById(R.id.item_message_row_title_textview)).setText(model.getTitle());
        ((TextView) row.findViewById(R.id.item_message_row_time_textview)).setText(model.getCreateTime());
        ((TextView) row.findViewById(R.id.item_message_row_content_textview)).setText(model.getContent());
    }
}
