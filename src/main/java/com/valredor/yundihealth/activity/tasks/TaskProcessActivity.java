/*
 * Lets a user mark the task passed in as "taskmodel" either done or needing follow-up, add a
 * remark and save it. setContenView sets isFinish to 2 as the default, and the radio group
 * switches it between 2 and 3. The Save menu copies the remark into the model and sends it through
 * modifyStaffTaskData. On a list result the activity returns RESULT_OK and closes, which
 * TaskProcessDetailActivity waits for.
 */
package com.valredor.yundihealth.activity.tasks;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCTaskModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.utils.Utils;

import java.util.ArrayList;

public class TaskProcessActivity extends TitleActivity {
	private static final String TAG = TaskProcessActivity.class.getSimpleName();
	private Bundle mBundle;
	private SCTaskModel mScTaskModel;
	private RadioGroup mRadioGroupStatus;
	private EditText mEtComment;
	private RadioButton mRadioBtnComplete, mRadioBtnFollow;

	@Override
	protected void changeTitleText() {
		displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW_MENUTEXTVIEW);
		// With no task model the title and the Save action are left unset.
		if (mScTaskModel != null) {
			mTopTitleTextView.setText(mScTaskModel.getName());
			mTopTitleMenu.setText(R.string.save);
			mTopTitleMenu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The progress dialog shown here is dismissed in both onSuccess and onFailure.
					showProgressDialog();
					mScTaskModel.setOperatorMemo(getComment());
					SCSDKOpenAPI.getInstance(TaskProcessActivity.this).modifyStaffTaskData(mScTaskModel, scModifyTaskResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
				}
			});
		}
	}

	// 得到任务备注
	private String getComment() {
		// The remark is sent as typed, untrimmed; a missing view, or text that Utils.isEmpty
		// treats as empty, gives an empty string.
		String comment = "";
		if (mEtComment != null) {
			if (!Utils.isEmpty(mEtComment.getText().toString())) {
				comment = mEtComment.getText().toString();
			}
		}
		return comment;
	}

	@Override
	protected void setContenView() throws Exception {
		setContentView(R.layout.activity_tasks_task_process);
		if (getIntent() != null && getIntent().getExtras() != null) {
			mBundle = getIntent().getExtras();
			if (mBundle != null && mBundle.get("taskmodel") != null) {
				mScTaskModel = (SCTaskModel) mBundle.get("taskmodel");
				mScTaskModel.setIsFinish(2);// 默认为已完成
			}
		}
	}

	@Override
	protected void initWidget() throws Exception {
		mEtComment = (EditText) findViewById(R.id.et_comment);
		mRadioGroupStatus = (RadioGroup) findViewById(R.id.task_progress_radiogroup);
		mRadioBtnComplete = (RadioButton) findViewById(R.id.task_process_complete_radio_radiobtn);
		mRadioBtnFollow = (RadioButton) findViewById(R.id.task_process_follow_radio_radiobtn);

	}

	@Override
	protected void startInvoke() throws Exception {

		// The listener writes to mScTaskModel without a check, so it assumes a task model was
		// passed in.
		mRadioGroupStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked id is read back from the group; 2 is set for the complete button and
				// 3 for the follow button, and any other id leaves isFinish unchanged.
				int radioButtonId = group.getCheckedRadioButtonId();
				if (radioButtonId == R.id.task_process_complete_radio_radiobtn) {
					mScTaskModel.setIsFinish(2);
				}
				if (radioButtonId == R.id.task_process_follow_radio_radiobtn) {
					mScTaskModel.setIsFinish(3);
				}
			}
		});
	}

	private SCResultInterface scModifyTaskResultInterface = new SCResultInterface() {

		@Override
		public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
			dismissProgressDialog();
			hiddenKeyboart();
			// Only an ArrayList result counts as success. Any other result leaves the screen open.
			if (t != null && t.getClass().equals(ArrayList.class)) {
				toastPrintShort(TaskProcessActivity.this, getResources().getString(R.string.task_process_success));
				// RESULT_OK is what makes TaskProcessDetailActivity send its update broadcast and
				// close.
				setResult(RESULT_OK);
				finish();
			}
		}

		@Override
		public void onFinish(SCSuccess scInformation, SCError scError) {

		}

		@Override
		public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
			dismissProgressDialog();
			hiddenKeyboart();
			// On failure the screen stays open so the user can save again.
			toastPrintShort(TaskProcessActivity.this, getResources().getString(R.string.task_process_failed));
		}

		@Override
		public void onCancle(SCSuccess scInformation, SCError scError) {

		}

	};

}
