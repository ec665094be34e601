/*
 * Shows the stored staff member's study reports as a paged list that loads ten records per request
 * and fetches the next page when the user pulls up from the end. Records from each successful
 * response are appended to one shared list, and the adapter is then told to redraw. mPage advances
 * only after a page is appended, so a failed request retries the same page. Tapping an item opens
 * its details, and a long press offers a menu whose first entry deletes the record on the server
 * and then from the list. The title menu opens the add screen, and its result resets the list to
 * page one and reloads it.
 */
package com.valredor.yundihealth.activity.tips;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCStudyRecordModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.yundihealth.BanTingApplication;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.adapter.StudyReportListViewAdapter;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.utils.Utils;

import java.util.ArrayList;
import java.util.List;

// 学习报告列表
public class StudyReportActivity extends TitleActivity {

    private PullToRefreshListView mStudyReportPullToRefreshListView;
    private StudyReportListViewAdapter mStudyReportListViewAdapter; // 自定义学习报告Item
    private SCStaffModel mScStaffModel;
    /**
     * Next page to request. It starts at 1, advances by one after each page is appended, and goes
     * back to 1 when a new report is added.
     */
    private int mPage = 1;
    private final int mCount = 10;
    /**
     * Records from every page loaded so far. The adapter is built on this same list, and item
     * positions index into it.
     */
    private List<SCStudyRecordModel> scStudyRecordModelList = new ArrayList<SCStudyRecordModel>();

    private String[] mItems;
    /**
     * List position of the last long-pressed item, read later by deleteStudyReport once a dialog
     * choice is made.
     */
    private int mNumber;
    /**
     * Record chosen for deletion, kept so the delete callback removes the same object from the
     * list.
     */
    private SCStudyRecordModel mStudyRecordModel;
    /**
     * One Bundle is reused for every item tap, so its "userinfo" entry is overwritten each time.
     */
    private Bundle mBundle;

    @Override
    protected void setContenView() {
        BanTingApplication.getInstance().pushActivity(this);
        setContentView(R.layout.activity_tips_study_report);
        // Staff info must be loaded before refreshData, which passes it to the server request for
        // page mPage, here 1.
        mScStaffModel = Utils.getStaffInfo(getApplicationContext());
        refreshData();
    }

    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW_MENUTEXTVIEW);
        mTopTitleTextView.setText(getResources().getString(R.string.study_report_info));
        mTopTitleMenu.setText(R.string.button_add);
    }


    @Override
    protected void initWidget() {
        mBundle = new Bundle();
        mItems = getResources().getStringArray(R.array.longclick_items);
        mStudyReportPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.myuser_manage_health_record_pull_to_refresh_listview);
        mStudyReportPullToRefreshListView.setFocusable(true);
        mStudyReportPullToRefreshListView.setOnItemClickListener(onItemClick());
        // The click listener is set on the pull-to-refresh wrapper, while the long-click listener
        // goes on the inner ListView from getRefreshableView.
        mStudyReportPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(onItemLongClick());
    }

    // 学习报告Item单击，可以进入详情查看
    private AdapterView.OnItemClickListener onItemClick() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // Positions here are one greater than the list index, so position 1 is the first
                // record at index 0. The bound check ignores taps past the last loaded record.
                if (scStudyRecordModelList != null && position - 1 < scStudyRecordModelList.size()) {
                    mBundle.putSerializable("userinfo", scStudyRecordModelList.get(position - 1));
                    openActivity(StudyReportInfoActivity.class, mBundle);
                }
            }
        };
    }

    // 学习报告Item长按，删除学习心得
    private AdapterView.OnItemLongClickListener onItemLongClick() {
        return new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView,
                                           View view, int position, long id) {
                // Only the position is stored here; the record is looked up from it after the user
                // picks a dialog item.
                mNumber = position;
                dialogShow();
                return true;
            }
        };
    }

    private void dialogShow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(StudyReportActivity.this);
        builder.setItems(mItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the first string of R.array.longclick_items and is the only entry
                // that acts; any other choice just closes the dialog.
                switch (which) {
                    case 0:
                        deleteStudyReport();
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    // 长按Item后删除学习报告
    private void deleteStudyReport() {
        // Position 0 is skipped, and position n maps to index n - 1, the same offset used for
        // taps. The delete request goes to the server only.
        if (mNumber > 0) {
            mStudyRecordModel = scStudyRecordModelList.get(mNumber - 1);
            SCSDKOpenAPI.getInstance(getApplicationContext()).deleteStudyRecordData(mStudyRecordModel, scResultInterface(), SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    private SCResultInterface scResultInterface() {
        return new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                // The local list changes only after the server confirms, removing the object kept
                // in mStudyRecordModel. On failure the list stays as it was.
                scStudyRecordModelList.remove(mStudyRecordModel);
                mStudyReportListViewAdapter.refreshListView(scStudyRecordModelList);
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.delete_failure), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {

            }
        };
    }


    @Override
    protected void startInvoke() {
        // Only a pull from the end triggers a load, so the list grows page by page and
        // onPullDownToRefresh never has to reload the top.
        mStudyReportPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mStudyReportPullToRefreshListView.setOnRefreshListener(onRefreshListener2());
        // The adapter receives the shared list itself, so later appends and removals reach it
        // through refreshListView.
        mStudyReportListViewAdapter = new StudyReportListViewAdapter(scStudyRecordModelList, StudyReportActivity.this);
        mStudyReportPullToRefreshListView.setAdapter(mStudyReportListViewAdapter);
    }

    /**
     * Appends every record of one page to the shared list in server order. It returns the page it
     * was given, not the accumulated list.
     */
    private List<SCStudyRecordModel> refreshList(List<SCStudyRecordModel> scStudyRecordModels) {
        for (SCStudyRecordModel scStudyRecordModel : scStudyRecordModels) {
            scStudyRecordModelList.add(scStudyRecordModel);
        }
        return scStudyRecordModels;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_title_layout_btn_back:
                finish();
                break;
            case R.id.activity_title_layout_btn_menu:
                // The add screen is started for a result so that onActivityResult can reload the
                // list when a report was added.
                Intent intent = new Intent(this, AddStudyReportActivity.class);
                startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_ADD_STUDY_REPORT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the custom result code must match; a plain back from the add
        // screen leaves the list and paging untouched.
        if (requestCode == Constants.ACTIVITY_REQUEST_CODE_ADD_STUDY_REPORT && resultCode == Constants.ACTIVITY_RESULT_CODE_ADD_STUDY_REPORT) {
            // Clearing and redrawing before the reload keeps records from repeating: page 1 is
            // fetched again and appended to an empty list.
            mPage = 1;
            scStudyRecordModelList.clear();
            mStudyReportListViewAdapter.refreshListView(scStudyRecordModelList);
            refreshData();
        }
    }

    SCResultInterface resultInterface = new SCResultInterface() {
        @Override
        public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
            try {
                // The pull indicator is stopped first so that it ends even when the response is
                // ignored below.
                mStudyReportPullToRefreshListView.onRefreshComplete();
                // Only success code 3000 with a non-null payload of class exactly ArrayList is
                // used. Otherwise nothing is appended and mPage stays, so the next pull asks for
                // the same page. Example: after pages 1 and 2 load, mPage is 3 and the list holds
                // up to 20 records.
                if (3000 == scSuccess.getSuccessCode()) {
                    if (t != null) {
                        if (t.getClass().equals(ArrayList.class)) {
                            refreshList((List<SCStudyRecordModel>) t);
                            mPage = mPage + 1;
                            if (scStudyRecordModelList.size() > 0 || scStudyRecordModelList != null) {
                                mStudyReportListViewAdapter.refreshListView(scStudyRecordModelList); // 刷新学习报告ListView
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception while handling the page, such as an element that is not an
                // SCStudyRecordModel, is printed, and the list keeps whatever was added before it.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
            // On failure the indicator stops and the error is logged. mPage is unchanged, so a
            // retry asks for the same page.
            mStudyReportPullToRefreshListView.onRefreshComplete();
            SCLog.sysout(scError);
        }

        @Override
        public void onFinish(SCSuccess scSuccess, SCError scError) {

        }

        @Override
        public void onCancle(SCSuccess scSuccess, SCError scError) {

        }
    };

    private void refreshData() {
        // Every load, first or later, asks the server only for page mPage with mCount (10) records
        // for the stored staff member.
        SCSDKOpenAPI.getInstance(this).getStudyRecordData(mScStaffModel, resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY, mPage, mCount);
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2() {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The current date and time, abbreviated, become the last-updated label of the
                // loading layout before the next page is requested.
                String label = DateUtils.formatDateTime(StudyReportActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                refreshData();
            }
        };
    }
}
