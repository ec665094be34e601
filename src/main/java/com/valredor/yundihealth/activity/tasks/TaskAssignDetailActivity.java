/*
 * Lets a user pick one staff member from a paged, searchable list and assign the task passed in as
 * "taskmodel" to that person with a remark. startInvoke wires up the list, search box and submit
 * button, and loads the first page through getStaffInfo. Pull-up and search call getStaffInfo
 * again, sharing mPage, name, phone and isLoadMore with its callback, which either replaces or
 * extends mStaffInfoList and hands it to StaffInfoListViewAdapter. assignTaskSave then reads the
 * adapter's checked states by row position and sends the chosen person's id through getTaskAssgin,
 * closing the screen when a result comes back.
 */
package com.valredor.yundihealth.activity.tasks;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCModifyTaskModel;
import com.valredor.sdk.model.SCStaffInfoModel;
import com.valredor.sdk.model.SCTaskModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.adapter.StaffInfoListViewAdapter;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskAssignDetailActivity extends TitleActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private EditText mSearchEditText, mTaskRemarkEditText;
	private Bundle mBundle;
	private SCTaskModel mScTaskModel;
	private Button mTaskSubBtn;
	private PullToRefreshListView mStaffInfoListView;
	private StaffInfoListViewAdapter mStaffInfoAdapter;
	private List<SCStaffInfoModel> mStaffInfoList;
	private SCModifyTaskModel modifyTaskModel = new SCModifyTaskModel();
	
	/**
	 * mPage is the next page to request; it starts at 1 and grows only after a non-empty page
	 * arrives. mCount is the page size.
	 */
	private int mPage = 1,mCount = 10;
	private boolean isLoadMore = false;
	/**
	 * name and phone hold the current search filter; both start empty so the first load is
	 * unfiltered, and a search sets one of them to null.
	 */
	private String taskId = "",name = "",phone = "";

	@Override
	protected void changeTitleText() {
		displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW);
		mTopTitleTextView.setText(getResources().getString(R.string.task_assign));
	}

	@Override
	protected void setContenView() throws Exception {
		setContentView(R.layout.activity_tasks_assgin_detail);

		if (getIntent() != null && getIntent().getExtras() != null) {
			mBundle = getIntent().getExtras();
			if (mBundle != null && mBundle.get("taskmodel") != null) {
				mScTaskModel = (SCTaskModel) mBundle.get("taskmodel");
			}
		}
		// The intent must carry "taskmodel"; without it mScTaskModel stays null and this line
		// throws.
		taskId = mScTaskModel.getTaskId();
	}

	@Override
	protected void initWidget() throws Exception {
		mStaffInfoListView = (PullToRefreshListView) findViewById(R.id.task_assign_ce);
		mSearchEditText = (EditText) findViewById(R.id.task_staff_search_edittext);
		mTaskRemarkEditText = (EditText) findViewById(R.id.task_remarks_content_editText);
		mTaskSubBtn = (Button) findViewById(R.id.task_submit_btn);
	}

	@Override
	protected void startInvoke() throws Exception {
		mStaffInfoList = new ArrayList<SCStaffInfoModel>();
		mStaffInfoAdapter = new StaffInfoListViewAdapter(this, mStaffInfoList);

		mStaffInfoListView.setAdapter(mStaffInfoAdapter);

		// Only pulling from the end triggers a load, which is why onPullDownToRefresh does
		// nothing.
		mStaffInfoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mStaffInfoListView.setOnRefreshListener(this);

		getStaffInfo(taskId, name, phone, mPage, mCount);
		
		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					String value = mSearchEditText.getText().toString().trim();

					// digits only are searched as a phone number, anything else as a name
					boolean isPhone = value.matches("[0-9]+");

					// A new search restarts paging so its result replaces the list. The search
					// value is kept in the name and phone fields, so pull-up paging stays filtered.
					mPage = 1;
					isLoadMore = false;
					name = isPhone ? null : value;
					phone = isPhone ? value : null;
					getStaffInfo(mScTaskModel.getTaskId(), name, phone, mPage, mCount);

				return false;
			}
		});

		mSearchEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSearchEditText.setCursorVisible(true);
			}
		});

		mTaskRemarkEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTaskRemarkEditText.setCursorVisible(true);
			}
		});

		mTaskSubBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				assignTaskSave();
			}
		});
	}
	
	private void assignTaskSave(){
		String operatorId = "";	
		Utils.getStaffInfo(this);

		// Remarks longer than 100 characters after trimming are rejected before any staff row is
		// read.
		if (mTaskRemarkEditText.getText().toString().trim().length() > 100) {
			Toast.makeText(getApplicationContext(), R.string.error_maxlength_basicsymptoms, Toast.LENGTH_SHORT).show();
		} else {
			HashMap<Integer, Boolean> staffInfoStates = mStaffInfoAdapter.mStaffInfoStates;

			// Every position must have an entry in mStaffInfoStates, since get(i) is unboxed to
			// boolean. If several rows are checked the last one wins: with rows 1 and 3 checked,
			// operatorId ends as row 3's personId.
			for(int i = 0; i < mStaffInfoAdapter.getCount() ; i++){
				if (staffInfoStates.get(i)){
					operatorId = mStaffInfoList.get(i).getPersonId();
				}
			}
			
			if (operatorId.isEmpty()){
				Toast.makeText(getApplicationContext(), R.string.modify_task_null, Toast.LENGTH_SHORT).show();
			}else{
				// modifyTaskModel is one field reused for every submission; isFinish is copied
				// unchanged from the task.
				modifyTaskModel.setOperatorId(operatorId);
				modifyTaskModel.setIsFinish(mScTaskModel.getIsFinish());
				modifyTaskModel.setOperatorMemo(mTaskRemarkEditText.getText().toString().trim());
				SCSDKOpenAPI.getInstance(this).getTaskAssgin(mScTaskModel.getTaskId(), modifyTaskModel, taskAssignResult(), SCEnum.STYLE_GETDATA.SERVERONLY);
			}
		}
	}

	private SCResultInterface taskAssignResult() {
		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				// A null result is ignored, so the screen stays open with no message.
				if (t != null) {
					hiddenKeyboart();
					toastPrintShort(TaskAssignDetailActivity.this, getResources().getString(R.string.task_process_success));
					finish();
				}
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {

			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
				toastPrintShort(TaskAssignDetailActivity.this, getResources().getString(R.string.task_process_failed));
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {

			}

		};
	}

	/**
	 * The callback reads isLoadMore and mPage when the response arrives, not when the request is
	 * made, so a search or pull-up in between changes how this page is merged.
	 */
	private void getStaffInfo(String taskId, String name,String phone,int page,int count) {
		SCResultInterface resultInterface = new SCResultInterface() {

			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				// The pull indicator is stopped first so it ends on success and failure alike.
				mStaffInfoListView.onRefreshComplete();
				// Only an exact ArrayList is accepted; any other result type is dropped without a
				// message.
				if (t != null && t.getClass().equals(ArrayList.class)) {
					List<SCStaffInfoModel> staffInfoModels = (List<SCStaffInfoModel>)t;
					if (staffInfoModels != null && staffInfoModels.size() > 0) {
						// Trace: the first load fetches page 1 and sets mPage to 2, so the next
						// pull-up asks for page 2 and then sets it to 3.
						mPage = mPage + 1;
						if (isLoadMore) {
							refreshList(staffInfoModels);
						}else{
							// The first page or a search replaces the list reference.
							// refreshListView hands the new list to the adapter, so the positions
							// in assignTaskSave index the rows that are shown.
							mStaffInfoList = staffInfoModels;
						}
						
						mStaffInfoListView.setAdapter(mStaffInfoAdapter);
						mStaffInfoAdapter.refreshListView(mStaffInfoList);
					}else{
						// An empty page leaves mPage and the shown list unchanged and only shows
						// the no-results message.
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.myuser_search_no), Toast.LENGTH_SHORT).show();
					}
				}

			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {

			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
				mStaffInfoListView.onRefreshComplete();
				// Failures only print the error to standard error; the list keeps its rows.
				System.err.print(scError);
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {

			}

		};

		SCSDKOpenAPI.getInstance(this).getTaskStaffInfoData(taskId, name, phone, resultInterface, page, count, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	/**
	 * Appends in place to mStaffInfoList, which after the first load is the list object returned
	 * by the SDK.
	 */
	private void refreshList(List<SCStaffInfoModel> scStaffInfo) {
		if (null != scStaffInfo) {
			for (SCStaffInfoModel scStaffInfoModel : scStaffInfo) {
				mStaffInfoList.add(scStaffInfoModel);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up keeps the last search filter and asks for mPage, the page after the last
		// non-empty one.
		isLoadMore = true;
		getStaffInfo(taskId, name,phone,mPage,mCount);
	}

}
