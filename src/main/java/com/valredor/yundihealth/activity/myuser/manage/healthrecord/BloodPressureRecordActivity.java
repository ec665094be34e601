/*
 * Shows a titled screen with back and menu text views over a fixed layout and registers itself
 * with the application's activity stack; initWidget and startInvoke are empty, so it loads and
 * wires nothing else.
 */
package com.valredor.yundihealth.activity.myuser.manage.healthrecord;

import com.valredor.yundihealth.BanTingApplication;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.common.Constants;

public class BloodPressureRecordActivity extends TitleActivity
{

    @Override
    protected void changeTitleText()
    {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW_MENUTEXTVIEW);
        mTopTitleTextView.setText("血压档案");

    }

    @Override
    protected void setContenView()
    {
        BanTingApplication.getInstance().pushActivity(this);
        setContentView(R.layout.activity_myuser_manage_health_record_blood_glucose_record);
    }

    @Override
    protected void initWidget()
    {

    }

    @Override
    protected void startInvoke()
    {

    }

}
