/*
 * Lists the user's symptom records ten at a time, fetching pages from the server into one growing
 * list that the adapter displays. The user comes from the "userinfo" extra; the first page is
 * requested in initWidget and later pages when the list is pulled up from its end. Each successful
 * page is appended and advances mPage. The menu button opens AddIllCaseActivity, and when it
 * reports a saved record the list is emptied and reloaded from page 1; tapping a row opens
 * IllCaseInfoActivity with that record.
 */
package com.valredor.yundihealth.activity.myuser.manage.healthrecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBasicSymptomsModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.yundihealth.BanTingApplication;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.adapter.HealthRecordListViewAdapter;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.widget.SCPopMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <ul> 
 * <li>Describe       : 纪录列表显示</li> 
 * </ul> 
 */
public class HealthRecordActivity extends TitleActivity
{
    private PullToRefreshListView                        mHealthRecordPullToRefreshListView;
    private HealthRecordListViewAdapter                  mHealthRecordListViewAdapter;
    private SCUserModel                                  mScUserModel;
    private Bundle                                       mBundle;
    private SCPopMenu                                    mPopMenu;
    /**
     * Next page to request; starts at 1 and advances only after a page has been appended.
     */
    private int                                          mPage = 1;
    private final int                                    mCount = 10;
    /**
     * Every record loaded so far; the same list is handed to the adapter in startInvoke.
     */
    private List<SCBasicSymptomsModel>                   scBasicSymptomsModelsList = new ArrayList<SCBasicSymptomsModel>();
    @Override
    protected void setContenView()
    {
        BanTingApplication.getInstance().pushActivity(this);
        setContentView(R.layout.activity_myuser_manage_health_record);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
        }
        // Without this user no first page is requested.
        if (null != mBundle && null != mBundle.getSerializable("userinfo")) {
            mScUserModel = (SCUserModel) mBundle.getSerializable("userinfo");
        }
    }

    @Override
    protected void changeTitleText()
    {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW_MENUTEXTVIEW);
        mTopTitleTextView.setText(getResources().getString(R.string.myuser_healthinfo));
        mTopTitleMenu.setText(R.string.button_add);
    }

    @Override
    protected void initWidget()
    {
        mHealthRecordPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.myuser_manage_health_record_pull_to_refresh_listview);
        mHealthRecordPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (null == scBasicSymptomsModelsList ) {
                    return;
                }
                // Positions are shifted by one, so position 1 maps to the first record; a position
                // past the end of the list is ignored.
                if ((position-1) < scBasicSymptomsModelsList.size()) {
                    // The record goes into the same bundle that also carries "userinfo".
                    mBundle.putSerializable("basicSymptomsModel", scBasicSymptomsModelsList.get(position-1));
                    openActivity(IllCaseInfoActivity.class,mBundle);
                }
            }
        });
        if (null != mScUserModel) {
            SCSDKOpenAPI.getInstance(this).getSymptomData(mScUserModel, resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY, mPage, mCount);
        }
    }

    @Override
    protected void startInvoke()
    {
        // Only pulling from the end is enabled, so refreshing only loads further pages;
        // onPullDownToRefresh does nothing.
        mHealthRecordPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mHealthRecordPullToRefreshListView.setOnRefreshListener(onRefreshListener2());
        mHealthRecordListViewAdapter = new HealthRecordListViewAdapter(scBasicSymptomsModelsList, this);
        mHealthRecordPullToRefreshListView.setAdapter(mHealthRecordListViewAdapter);
        
    }
    
    /**
     * Appends the page in order and returns the page it was given, not the accumulated list.
     */
    private List<SCBasicSymptomsModel> refreshList(List<SCBasicSymptomsModel> scBasicSymptomsModels){
        for (SCBasicSymptomsModel scBasicSymptomsModel : scBasicSymptomsModels) {
            scBasicSymptomsModelsList.add(scBasicSymptomsModel);
        }
        return scBasicSymptomsModels;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
        case R.id.activity_title_layout_btn_back:
            finish();
            break;
        case R.id.activity_title_layout_btn_menu:
            Intent intent = new Intent(HealthRecordActivity.this,AddIllCaseActivity.class);
            // The bundle carries "userinfo"; AddIllCaseActivity sends nothing without it.
            intent.putExtras(mBundle);
            startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_ADD_ILL_CASE);
            break;
        default:
            break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the result AddIllCaseActivity sets after a successful send.
        if (requestCode==Constants.ACTIVITY_REQUEST_CODE_ADD_ILL_CASE && resultCode==Constants.ACTIVITY_CODE_ADD_ILL_CASE) {
            // Resetting the page and clearing the list first makes page 1 load into an empty list
            // instead of being appended after the old rows.
            mPage = 1;
            scBasicSymptomsModelsList.clear();
            mHealthRecordListViewAdapter.refreshListView(scBasicSymptomsModelsList);
             refreshData();
        }
    }
    
    private void refreshData()
    {
        SCSDKOpenAPI.getInstance(this).getSymptomData(mScUserModel, resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY, mPage, mCount);
    }
    
    /**
     * Shared by the first load, pull-up loads and the reload after adding a record.
     */
    SCResultInterface                                          resultInterface = new SCResultInterface() {

        @Override
        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError)
        {
            try {
                // Called first so the pull indicator stops on every success, whatever its content.
                mHealthRecordPullToRefreshListView.onRefreshComplete();
                // Only code 3000 with a result of exactly ArrayList is used; anything else leaves
                // the list and the page unchanged.
                if (3000 == scInformation.getSuccessCode() && null != t && t.getClass().equals(ArrayList.class)) {
                    refreshList((List<SCBasicSymptomsModel>)t);
                    // After the first page arrives mPage is 2, so the next pull-up asks for page
                    // 2.
                    mPage++;
                    if(0!=scBasicSymptomsModelsList.size() || null != scBasicSymptomsModelsList){
                        mHealthRecordListViewAdapter.refreshListView(scBasicSymptomsModelsList);
                    }
                }
            } catch (Exception e) {
                    e.printStackTrace();
            }
            
        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError)
        {

        }

        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
        {
            // The page stays the same, so the next pull-up retries it.
            mHealthRecordPullToRefreshListView.onRefreshComplete();
            SCLog.sysout(scError);
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError)
        {

        }
    };
    
    /**
     * <li>Describe       : 下拉刷新，上拉刷新</li> 
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2()
    {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // The label shows the date and time of this pull in abbreviated form.
                String label = DateUtils.formatDateTime(HealthRecordActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                HealthRecordActivity.this.refreshData();
            }
        };
    }
}
