/*
 * Shows one task from the "taskmodel" extra: user, contact, description, status and remark. Unless
 * the "type" extra is "1", the title bar offers a Process menu that opens TaskProcessActivity with
 * request code 10. When that returns RESULT_OK, onActivityResult broadcasts an update and closes
 * this screen. Tapping the user row fetches that user through getUserInfo and opens
 * MyUserHealthProfileActivity with the result, reusing mBundle, the intent's extras, to pass the
 * task and the user on.
 */
package com.valredor.yundihealth.activity.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCTaskModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.myuser.healthprofile.MyUserHealthProfileActivity;
import com.valredor.yundihealth.activity.utils.Utils;

import java.util.List;

public class TaskProcessDetailActivity extends TitleActivity {
	private static final String TAG = TaskProcessDetailActivity.class.getSimpleName();
	private Bundle mBundle;
	private SCTaskModel mScTaskModel;
	private TextView mTaskUserName, mTaskContact, mTaskDescription, mTaskProcessStatus, mTaskProcessComment;
	private SCUserModel mScUserModel = new SCUserModel();
	private List<SCUserModel> mUserModelList;
	private RelativeLayout mTaskUserNameItem;
	private String mType;
 
	@Override
	protected void changeTitleText() {
		// type "1" shows the task read-only, otherwise a process menu is offered
		if(mType.isEmpty() || !mType.equals("1")){
			displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW_MENUTEXTVIEW);
			if (mScTaskModel != null) {
				mTopTitleTextView.setText(mScTaskModel.getName());
				mTopTitleMenu.setText(R.string.process);
				mTopTitleMenu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TaskProcessDetailActivity.this, TaskProcessActivity.class);
						// The current model is put back into the incoming bundle, and the whole
						// bundle, with any other extras, is forwarded.
						mBundle.putSerializable("taskmodel", mScTaskModel);
						if (mBundle != null) {
							intent.putExtras(mBundle);
							// Request code 10 must match the check in onActivityResult.
							startActivityForResult(intent, 10); 
						}
					}
				});
			}
		}else{
			displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW);
			mTopTitleTextView.setText(mScTaskModel.getName());
		}
	}

	@Override
	protected void setContenView() throws Exception {
		setContentView(R.layout.activity_tasks_task_detail);
		if (getIntent() != null && getIntent().getExtras() != null) {
			mBundle = getIntent().getExtras();
			if (mBundle != null && mBundle.get("taskmodel") != null) {
				mScTaskModel = (SCTaskModel) mBundle.get("taskmodel");
				mType = mBundle.getString("type", "");
			}
		}
	}
	

	@Override
	protected void initWidget() throws Exception {
		mTaskUserName = (TextView) findViewById(R.id.task_process_username);
		mTaskContact = (TextView) findViewById(R.id.task_process_contact);
		mTaskDescription = (TextView) findViewById(R.id.task_process_description);
		mTaskProcessStatus = (TextView) findViewById(R.id.task_process_complete_status);
		mTaskProcessComment = (TextView) findViewById(R.id.task_process_comment);
		mTaskUserNameItem = (RelativeLayout) findViewById(R.id.task_relayout_username_item);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult (requestCode, resultCode, data);  
		// After a saved process result, listeners of "com.valredor.broadcast.updatetask" can
		// reload tasks, and this detail screen closes.
		if (resultCode == RESULT_OK && requestCode == 10) {
			Intent intent  = new Intent();
			// The broadcast carries only the action and no extras.
			intent.setAction("com.valredor.broadcast.updatetask");
			sendBroadcast(intent);
			finish();
		}
	}

	@Override
	protected void startInvoke() throws Exception {
		mTaskUserName.setText(mScTaskModel.getUserName());
		mTaskContact.setText(mScTaskModel.getAccount());
		mTaskDescription.setText(mScTaskModel.getTaskDescription());
		// isFinish is turned into a string before parsing, e.g. 2 becomes "2".
		mTaskProcessStatus.setText(Utils.praserTaskStatusType(String.valueOf(mScTaskModel.getIsFinish())));
		mTaskProcessComment.setText(mScTaskModel.getOperatorMemo());
		// The scrolling movement method lets a long remark scroll inside its text view.
		mTaskProcessComment.setMovementMethod(ScrollingMovementMethod.getInstance());
		mTaskUserNameItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getUserInfo();
			}
		});
	}


	private void getUserInfo() {
		// The lookup uses the task's user id, not the account shown in the contact field.
		String userId = mScTaskModel.getUserId();
		SCResultInterface scResultInterface = new SCResultInterface() {

			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				if (t != null) {
					SCUserModel scUserModel = new SCUserModel();
					if (t != null) {
						mUserModelList = (List<SCUserModel>) t;
						// The loop keeps only the last user: with two users the second is passed
						// on, and an empty list passes the new blank SCUserModel.
						for (int i = 0; i < mUserModelList.size(); i++) {
							scUserModel = mUserModelList.get(i);
						}
						// userinfo is added to the same bundle that still holds taskmodel and
						// type, so the profile screen receives all three.
						mBundle.putSerializable("userinfo",scUserModel);
						openActivity(MyUserHealthProfileActivity.class,
								mBundle);
					}

				}
			}
			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {

			}

			// A failure shows the same toast as the other profile lookups.
			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
				toastPrintShort(TaskProcessDetailActivity.this, "获取信息失败，请查看网络连接是否正常！");
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {

			}
		};

		SCSDKOpenAPI.getInstance(this).getUserInfo(userId, scResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
	}

}
