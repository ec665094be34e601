/*
 * Fills signed-user rows of the shared list adapter. The avatar comes from the SDK image loader
 * when the model has an address for it; otherwise the default drawable stays.
 */
package com.valredor.yundihealth.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCUserInfoListModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.R;

import java.util.List;

/**
 * Signed-user rows: avatar, name and phone.
 */
public class MyUserInfoListViewAdapter extends ListViewAdapter<SCUserInfoListModel> {

    public MyUserInfoListViewAdapter(List<SCUserInfoListModel> userList, Context context) {
        super(userList, context, R.layout.item_myuser_info_row);
    }

    @Override
    protected void bindRow(View row, SCUserInfoListModel model, int position) {
        ImageView avatarImageView = (ImageView) row.findViewById(R.id.item_myuser_info_row_avatar_imageview);
        // The default is set first, so a recycled row never keeps another user's avatar.
        avatarImageView.setImageResource(R.drawable.default_avatar);
        // Null and empty avatar values both skip loading and keep the default image.
        if (!TextUtils.isEmpty(model.getAvatar())) {
            SCSDKOpenAPI.getInstance(mContext).imageLoader(model.getAvatar(), avatarImageView, null);
        }
        ((TextView) row.findViewById(R.id.item_myuser_info_row_name_textview)).setText(model.getName());
        ((TextView) row.findViewById(R.id.item_myuser_info_row_phone_textview)).setText(model.getPhone());
    }
}
