package com.valredor.yundihealth.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.sdk.model.SCMessageModel;
import com.valredor.yundihealth.R;

import java.util.List;

/**
 * Message rows: title, time and text.
 */
public class MessageListViewAdapter extends BaseAdapter {
    private List<SCMessageModel> mMessageList;
    private Context mContext;

    public MessageListViewAdapter(List<SCMessageModel> messageList, Context context) {
        mMessageList = messageList;
        mContext = context;
    }

    public void refreshListView(List<SCMessageModel> messageList) {
        mMessageList = messageList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_row, parent, false);
        }
        SCMessageModel model = mMessageList.get(position);
        ((TextView) convertView.findViewById(R.id.item_message_row_title_textview)).setText(model.getTitle());
        ((TextView) convertView.findViewById(R.id.item_message_row_time_textview)).setText(model.getCreateTime());
        ((TextView) convertView.findViewById(R.id.item_message_row_content_textview)).setText(model.getContent());
        return convertView;
    }
}
