package com.valredor.yundihealth.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCUserInfoListModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.R;

import java.util.List;

/**
 * Signed-user rows: avatar, name and phone.
 */
public class MyUserInfoListViewAdapter extends BaseAdapter {
    private List<SCUserInfoListModel> mUserList;
    private Context mContext;

    public MyUserInfoListViewAdapter(List<SCUserInfoListModel> userList, Context context) {
        mUserList = userList;
        mContext = context;
    }

    public void refreshListView(List<SCUserInfoListModel> userList) {
        mUserList = userList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mUserList != null ? mUserList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myuser_info_row, parent, false);
        }
        SCUserInfoListModel model = mUserList.get(position);
        ImageView avatarImageView = (ImageView) convertView.findViewById(R.id.item_myuser_info_row_avatar_imageview);
        // The default is set first, so a recycled row never keeps another user's avatar.
        avatarImageView.setImageResource(R.drawable.default_avatar);
        if (!TextUtils.isEmpty(model.getAvatar())) {
            SCSDKOpenAPI.getInstance(mContext).imageLoader(model.getAvatar(), avatarImageView, null);
        }
        ((TextView) convertView.findViewById(R.id.item_myuser_info_row_name_textview)).setText(model.getName());
        ((TextView) convertView.findViewById(R.id.item_myuser_info_row_phone_textview)).setText(model.getPhone());
        return convertView;
    }
}
