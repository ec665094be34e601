/*
 * Displays the signed-in staff profile. initWidget finds the avatar and three text views, and
 * startInvoke reads the staff record through Utils.getStaffInfo and fills them, so it must run
 * after initWidget.
 */
package com.valredor.yundihealth.activity.usercenter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.utils.Utils;

/**
 * The signed-in staff member's name, mobile, role and avatar.
 */
public class UserCenterInformationActivity extends TitleActivity {
    private ImageView mAvatarImageView;
    private TextView mNameTextView, mMobileTextView, mRoleTextView;

    @Override
    protected void setContenView() {
        setContentView(R.layout.activity_usercenter_information);
    }

    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW);
        mTopTitleTextView.setText(R.string.usercenter_information_title);
    }

    @Override
    protected void initWidget() {
        mAvatarImageView = (ImageView) findViewById(R.id.activity_usercenter_information_avatar_imageview);
        mNameTextView = (TextView) findViewById(R.id.activity_usercenter_information_name_textview);
        mMobileTextView = (TextView) findViewById(R.id.activity_usercenter_information_mobile_textview);
        mRoleTextView = (TextView) findViewById(R.id.activity_usercenter_information_role_textview);
    }

    @Override
    protected void startInvoke() {
        // Null when no staff record is held; the text views then keep their layout text and the
        // avatar stays the default.
        SCStaffModel staffModel = Utils.getStaffInfo(this);
        // Set before the null check, so the default shows whether or not a record or an avatar URL
        // exists.
        mAvatarImageView.setImageResource(R.drawable.default_avatar);
        if (staffModel != null) {
            mNameTextView.setText(staffModel.getPersonName());
            mMobileTextView.setText(staffModel.getMobile());
            mRoleTextView.setText(staffModel.getRoleName());
            // A null or empty avatar URL skips the loader and leaves the default image in place.
            if (!TextUtils.isEmpty(staffModel.getAvatar())) {
                SCSDKOpenAPI.getInstance(this).imageLoader(staffModel.getAvatar(), mAvatarImageView, null);
            }
        }
    }
}
