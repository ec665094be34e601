/*
 * Searches the staff member's appointments by a typed keyword and shows the matches in a list that
 * loads further pages when pulled from the end. The confirm button in the title bar starts a new
 * search at page 1. Two flags tell the shared result callback how to merge: isGetNewest replaces
 * the list with the page, and isFirstSearch decides whether an empty or failed result shows the
 * no-appointment toast. Tapping a row's process control opens ServiceAppointmentProcessAcvitity
 * with that appointment.
 */
package com.valredor.yundihealth.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.adapter.AppointmentListViewAdapter;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ServiceFindActivity extends TitleActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
    private Bundle mBundle = new Bundle();
    
    private SCStaffModel mScStaffModel;

    private EditText mSearchEditText;
    
    private PullToRefreshListView mAllServiceListView;
    
    private AppointmentListViewAdapter adapter;
    private List<SCAppointmentModel> mSCAllAppointmentModelList = new ArrayList<SCAppointmentModel>();
    
    /**
     * Next page to request: reset to 1 by a new search or pull-down and raised only by non-empty
     * results.
     */
    private int mPage = 1;
    private int mCount = 10;
    
    /**
     * When true, the next non-empty result replaces the list instead of appending; it is cleared
     * again in refreshListData.
     */
    private boolean isGetNewest = false;
    /**
     * True for a new search and false once the user loads more, so only the first page reports "no
     * appointment".
     */
    private boolean isFirstSearch = true;
    
    /**
     * The adapter puts the appointment model in the clicked view's tag. The model is passed on as
     * a Serializable extra under "appointmentmodel", and a view without a model opens nothing.
     */
    private AppointmentListViewAdapter.OnProcessClickListener mOnProcessClickListener = new AppointmentListViewAdapter.OnProcessClickListener() {
        
        @Override
        public void onClick(View view) {
            SCAppointmentModel model = (SCAppointmentModel) view.getTag();
            if (model != null) {
                Intent intent = new Intent(ServiceFindActivity.this,ServiceAppointmentProcessAcvitity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("appointmentmodel", model);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };
    
    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW_MENUTEXTVIEW);
        mTopTitleTextView.setText(getResources().getString(R.string.myuser_menu_search_members));
        mTopTitleMenu.setText(getResources().getString(R.string.button_confirm));
        mTopTitleMenu.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTopTitleMenu) {
            // Page, first-search and replace flags are reset before validating, even when the input
            // is then rejected.
            mPage = 1;
            isFirstSearch = true;
            isGetNewest = true;
            // Text that is null, empty or only whitespace is rejected with a toast and no request.
            if (mSearchEditText == null || mSearchEditText.getText() == null || mSearchEditText.getText().toString() == null || TextUtils.isEmpty(mSearchEditText.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
            } else {
                hiddenKeyboart();
                showProgressDialog();
                // Sends the untrimmed text with page 1 and 10 per page; the 0 argument is passed
                // unchanged to the SDK.
                SCSDKOpenAPI.getInstance(getApplicationContext()).getAppointment(mScStaffModel, findAppointmentsResult(), SCEnum.STYLE_GETDATA.SERVERONLY, mPage, mCount, 0,mSearchEditText.getText().toString());
            }
        }
    }
    
    @Override
    protected void setContenView() throws Exception {
        setContentView(R.layout.activity_service_search);
        // The staff member is read once here and reused by every later request.
        mScStaffModel = Utils.getStaffInfo(ServiceFindActivity.this);
    }

    @Override
    protected void initWidget() throws Exception {
        mSearchEditText = (EditText) findViewById(R.id.search_list_layout_search_edittext);
        mAllServiceListView = (PullToRefreshListView) findViewById(R.id.search_list_layout_pull_to_refresh_listview);
    }
    
    @Override
    protected void startInvoke() throws Exception {
        // The adapter is bound to the empty list up front, and each result hands it the list again
        // through refreshListData.
        adapter = new AppointmentListViewAdapter(mSCAllAppointmentModelList, getApplicationContext());
        adapter.setOnProcessClickListener(mOnProcessClickListener);
        // PULL_FROM_END allows only the pull-up gesture, which loads the next page.
        mAllServiceListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mAllServiceListView.setAdapter(adapter);
        mAllServiceListView.setOnRefreshListener(this);
    }
    
    private void refreshListData(List<SCAppointmentModel> modelListTemp) {
        // Guards against a null list before merging.
        mSCAllAppointmentModelList = mSCAllAppointmentModelList == null ? new ArrayList<SCAppointmentModel>() : mSCAllAppointmentModelList;
        // The list is cleared only when a pull-down or a new search has set isGetNewest. Otherwise
        // each page appends. The flag is reset so the next page appends.
        if (isGetNewest) {
            isGetNewest = false;
            mSCAllAppointmentModelList.clear();
        }
        // Callers pass a non-empty list, so this loop adds at least one row.
        for (SCAppointmentModel appointmentModel : modelListTemp) {
            mSCAllAppointmentModelList.add(appointmentModel);
        }
    }
    
    private SCResultInterface findAppointmentsResult() {
        return new SCResultInterface() {
            
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                mAllServiceListView.onRefreshComplete();
                // Three outcomes: a non-empty page merges and advances, an empty page matters only
                // for a first search, and a null result always empties the list.
                if (t != null) {
                    List<SCAppointmentModel> modelListTemp = (List<SCAppointmentModel>) t;
                    if (modelListTemp != null && modelListTemp.size() > 0) {
                        // The counter moves only on a non-empty page: search loads page 1 and sets
                        // it to 2, then a pull-up with no rows leaves it at 2 for the next try.
                        mPage++;
                        refreshListData(modelListTemp);
                        adapter.refreshListView(mSCAllAppointmentModelList);
                    } else {
                        // An empty page after load-more keeps the rows already shown; only a first
                        // search clears them and shows the toast.
                        if (isFirstSearch) {
                            mSCAllAppointmentModelList.clear();
                            adapter.refreshListView(mSCAllAppointmentModelList);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.search_no_appointment), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A null result clears the shown rows whether or not this was a first search;
                    // the toast appears only for a first search.
                    mSCAllAppointmentModelList.clear();
                    adapter.refreshListView(mSCAllAppointmentModelList);
                    if (isFirstSearch) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.search_no_appointment), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            
            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
                
            }
            
            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // Failure keeps the list; the spinner and progress dialog are dismissed, and the
                // toast appears only for a first search.
                dismissProgressDialog();
                mAllServiceListView.onRefreshComplete();
                if (isFirstSearch) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.search_no_appointment), Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
                
            }
        };
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reload from page 1 and replace the list; isFirstSearch keeps its current value.
        isGetNewest = true;
        mPage = 1;
        SCSDKOpenAPI.getInstance(getApplicationContext()).getAppointment(mScStaffModel, findAppointmentsResult(), SCEnum.STYLE_GETDATA.SERVERONLY, mPage, mCount, 0,mSearchEditText.getText().toString());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isGetNewest = false;
        // Marks the request as load-more so its rows are appended and an empty result stays
        // silent.
        isFirstSearch = false;
        SCSDKOpenAPI.getInstance(getApplicationContext()).getAppointment(mScStaffModel, findAppointmentsResult(), SCEnum.STYLE_GETDATA.SERVERONLY, mPage, mCount, 0,mSearchEditText.getText().toString());
    }
}
