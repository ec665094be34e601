/*
 * Collects a feedback message from staff and submits it through the SDK. The title bar's menu text
 * works as the submit button. Its click handler runs verifyData first, and only a passing check
 * shows the progress dialog and sends a feedback model built from the stored staff ID and the
 * trimmed message. addFeedBackResultInterface receives the outcome: it dismisses the dialog, shows
 * a toast, and closes the screen only when the submission succeeds.
 */
package com.valredor.yundihealth.activity.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCFeedBackModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.utils.Utils;
import com.valredor.yundihealth.activity.widget.ClearEditText;

public class UserCenterFeedBackActivity extends TitleActivity {

	private EditText mEtFeedbackContent;
    private ClearEditText mEtPhoneNumber;
	private TextView mTvFeedBack;

	@Override
	protected void setContenView() throws Exception {
		setContentView(R.layout.activity_usercenter_feedback);
		// Both fields are bound right after the layout is set, and verifyData and the submit
		// handler read mEtFeedbackContent.
		mEtFeedbackContent = (EditText) findViewById(R.id.et_feedback);
        mEtPhoneNumber = (ClearEditText) findViewById(R.id.et_phone_num);
	}

	@Override
	protected void initWidget() throws Exception {

	}

	@Override
	protected void changeTitleText() {
		displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW_MENUTEXTVIEW);
		mTopTitleTextView.setText(R.string.feedback_title_text);
		mTopTitleMenu.setText(R.string.feedback_confirm_to_submit);
		mTopTitleMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (verifyData()) {
					showProgressDialog();
					SCFeedBackModel scFeedBackModel = new SCFeedBackModel();
					// The sender is tagged as staff and identified by the trimmed person ID from
					// the locally stored staff info.
					scFeedBackModel.setUserType(Constants.FEEDBACK_USERTYPE_STAFF);
					scFeedBackModel.setUserId(Utils.getStaffInfo(
							UserCenterFeedBackActivity.this).getPersonID()
							.trim());
					scFeedBackModel.setMessage(mEtFeedbackContent.getText()
							.toString().trim());
					SCSDKOpenAPI.getInstance(getApplicationContext())
							.addFeedBackData(scFeedBackModel,
									addFeedBackResultInterface,
									SCEnum.STYLE_GETDATA.SERVERONLY);
				}
			}
		});
	}

	/**
	 * Returns true only when the content is non-blank after trimming and no longer than
	 * Constants.MAXLENGTH_BASIC_FEEDBACK. Otherwise it shows a toast naming the reason and puts
	 * focus back in the text box. For example, "   " fails as empty, while a message of exactly
	 * the maximum length passes.
	 */
	private boolean verifyData() {
		boolean valid = false;
		String feedbackContent = mEtFeedbackContent.getText().toString();
		if (feedbackContent.trim().equals("")) {
			toastPrintShort(UserCenterFeedBackActivity.this,
					R.string.feedback_submit_failed_feedback_is_null);
			mEtFeedbackContent.requestFocus();
		} else if (feedbackContent.trim().length() > Constants.MAXLENGTH_BASIC_FEEDBACK) {
			toastPrintShort(UserCenterFeedBackActivity.this,
					R.string.feedback_submit_exceed_max);
			mEtFeedbackContent.requestFocus();
		} else {
			valid = true;
		}

		return valid;
	}

	/**
	 * Success and failure both dismiss the progress dialog, but only success closes the activity,
	 * so after a failure the typed text stays for a retry.
	 */
	private SCResultInterface addFeedBackResultInterface = new SCResultInterface() {

		@Override
		public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
			dismissProgressDialog();
			toastPrintShort(UserCenterFeedBackActivity.this,
					R.string.feedback_submit_successful);
			finish();
		}

		@Override
		public void onFinish(SCSuccess scInformation, SCError scError) {

		}

		@Override
		public void onFailure(SCSuccess scInformation, SCError scError,
				Throwable throwable) {
			dismissProgressDialog();
			// Every error code, listed or not, shows the same failure toast.
			switch (scError.getErrorCode()) {
			case 103:
				// 提交失败
				toastPrintShort(UserCenterFeedBackActivity.this,
						R.string.feedback_submit_failed);
				break;
			case 202:
				toastPrintShort(UserCenterFeedBackActivity.this,
						R.string.feedback_submit_failed);
				break;
			default:
				toastPrintShort(UserCenterFeedBackActivity.this,
						R.string.feedback_submit_failed);
				break;
			}
		}

		@Override
		public void onCancle(SCSuccess scInformation, SCError scError) {

		}
	};

	@Override
	protected void startInvoke() throws Exception {
	}

}
