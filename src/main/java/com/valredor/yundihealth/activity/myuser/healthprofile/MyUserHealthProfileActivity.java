/*
 * Profile screen for one user. setContenView reads the user from the extras, startInvoke shows
 * that user's name and phone, and each of the four entries opens its screen with this screen's
 * extras. The back button is handled by super.onClick. If the screen starts without extras,
 * mBundle stays an empty bundle and mScUserModel stays null, so the name and phone are left unset
 * and the entries open with no user.
 */
package com.valredor.yundihealth.activity.myuser.healthprofile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.myuser.manage.healthrecord.BloodPressureRecordActivity;
import com.valredor.yundihealth.activity.myuser.manage.healthrecord.HealthRecordActivity;

/**
 * A user's health profile: name and phone, with entries to the user's records. Each entry gets
 * this screen's bundle, which holds "userinfo".
 */
public class MyUserHealthProfileActivity extends TitleActivity {
    /**
     * Starts empty rather than null, so openActivity always has a bundle to pass on.
     */
    private Bundle mBundle = new Bundle();
    private SCUserModel mScUserModel;
    private View mHealthRecordView, mAddSymptomView, mAddBpView, mBpRecordView;

    @Override
    protected void setContenView() {
        setContentView(R.layout.activity_myuser_health_profile);
        if (getIntent().getExtras() != null) {
            // The intent's own extras are kept and passed on unchanged.
            mBundle = getIntent().getExtras();
            mScUserModel = (SCUserModel) mBundle.getSerializable("userinfo");
        }
    }

    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW);
        mTopTitleTextView.setText(R.string.health_profile_title);
    }

    @Override
    protected void initWidget() {
        mHealthRecordView = findViewById(R.id.activity_myuser_health_profile_record_button);
        mAddSymptomView = findViewById(R.id.activity_myuser_health_profile_add_symptom_button);
        mAddBpView = findViewById(R.id.activity_myuser_health_profile_add_bp_button);
        mBpRecordView = findViewById(R.id.activity_myuser_health_profile_bp_record_button);
        mHealthRecordView.setOnClickListener(this);
        mAddSymptomView.setOnClickListener(this);
        mAddBpView.setOnClickListener(this);
        mBpRecordView.setOnClickListener(this);
    }

    @Override
    protected void startInvoke() {
        if (mScUserModel != null) {
            ((TextView) findViewById(R.id.activity_myuser_health_profile_name_textview)).setText(mScUserModel.getName());
            ((TextView) findViewById(R.id.activity_myuser_health_profile_phone_textview)).setText(mScUserModel.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mHealthRecordView) {
            openActivity(HealthRecordActivity.class, mBundle);
        } else if (v == mAddSymptomView) {
            openActivity(MyUserAddSymptomActivity.class, mBundle);
        } else if (v == mAddBpView) {
            // A copy is made so bp_mode stays out of mBundle, which the other entries reuse.
            Bundle bundle = new Bundle(mBundle);
            // Mode 1 adds a new pressure record for the user in "userinfo".
            bundle.putInt("bp_mode", Constants.MODE_ADD);
            openActivity(MyUserBPAddOrEditRecordActivity.class, bundle);
        } else if (v == mBpRecordView) {
            openActivity(BloodPressureRecordActivity.class, mBundle);
        }
    }
}
