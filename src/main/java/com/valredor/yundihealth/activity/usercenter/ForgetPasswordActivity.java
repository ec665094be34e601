/*
 * Resets a forgotten password in two server calls. One sends a verification code to the entered
 * mobile number; the other submits the number, the code and a new password. Both calls are made
 * from onClick after local checks, and their results arrive in the two SCResultInterface fields.
 * While a code is being requested the button runs its countdown timer, which is stopped if the
 * request fails. A successful reset returns the trimmed mobile number to the caller as the
 * "mobile" extra with RESULT_OK and closes the screen.
 */
package com.valredor.yundihealth.activity.usercenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.BanTingApplication;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.common.ErrorOperation;
import com.valredor.yundihealth.activity.utils.Utils;
import com.valredor.yundihealth.activity.widget.TimeButton;

/**
 * @see 忘记密码界面
 */
public class ForgetPasswordActivity extends TitleActivity implements View.OnClickListener {

    private EditText mPhoneNumberEditText;

    private EditText mVerifyMsgEditText;

    private TimeButton mGetVerifyMsgButton;

    private EditText mPasswordEditText;

    private Button mResetPasswordButton;


    @Override
    protected void setContenView() {
        BanTingApplication.getInstance().pushActivity(this);
        setContentView(R.layout.activity_usercenter_forget_password);
    }

    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW);
        mTopTitleTextView.setText(R.string.forget_password_submit_text);
    }

    @Override
    protected void initWidget() {
        mPhoneNumberEditText = (EditText) findViewById(R.id.usercenter_forget_password_phone_edittext);
        mVerifyMsgEditText = (EditText) findViewById(R.id.usercenter_forget_password_verifycode_edittext);
        mGetVerifyMsgButton = (TimeButton) findViewById(R.id.usercenter_forget_password_get_verifycode_button);
        mPasswordEditText = (EditText) findViewById(R.id.usercenter_forget_password_new_password_edittext);
        mResetPasswordButton = (Button) findViewById(R.id.usercenter_forget_password_submit_button);
        mGetVerifyMsgButton.setOnClickListener(this);
        mResetPasswordButton.setOnClickListener(this);
    }

    @Override
    protected void startInvoke() {

    }

    /**
     * Result of the code request. Only success code 3000 shows the sent message; any other success
     * code shows nothing.
     */
    private SCResultInterface mRequestVerifyMsg = new SCResultInterface() {
        @Override
        public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
            if (3000 == scSuccess.getSuccessCode()) {
                Toast.makeText(getApplicationContext(), R.string.register_get_security_code_success, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFinish(SCSuccess scSuccess, SCError scError) {

        }

        @Override
        public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
            // Stopping the timer puts the get-code label back on the button so the user can ask
            // again.
            mGetVerifyMsgButton.stopTimer(getResources().getString(R.string.getverifycode));
            // Error 109 gets its own message that the number is not registered; every other error
            // shows the generic send failure.
            if (scError.getErrorCode() == 109) {
                Toast.makeText(getApplicationContext(), R.string.register_mobile_not_exist, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), R.string.register_get_security_code_failure, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancle(SCSuccess scSuccess, SCError scError) {

        }
    };

    private SCResultInterface mResetPasswordInterface = new SCResultInterface() {
        @Override
        public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
            // The progress dialog shown at submit is dismissed on both success and failure,
            // whatever the success code.
            dismissProgressDialog();
            if (3000 == scSuccess.getSuccessCode()) {
                Toast.makeText(getApplicationContext(), R.string.forget_password_submit_btn_text_success, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // The field is looked up again before its text is read, and the number is sent
                // back with surrounding spaces removed.
                mPhoneNumberEditText = (EditText) findViewById(R.id.usercenter_forget_password_phone_edittext);
                intent.putExtra("mobile", mPhoneNumberEditText.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        @Override
        public void onFinish(SCSuccess scSuccess, SCError scError) {

        }

        @Override
        public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
            dismissProgressDialog();
            // The message text comes from ErrorOperation for whatever error the server returned.
            Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancle(SCSuccess scSuccess, SCError scError) {

        }
    };

    @Override
    public void onClick(View v) {
        // The click goes to TitleActivity's handler first, and then the ids of this screen are
        // checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.usercenter_forget_password_get_verifycode_button:
                // A code is requested only for a non-empty trimmed number that passes the loose
                // phone check. Otherwise a toast explains why, and no timer starts.
                if (mPhoneNumberEditText.getText() == null || TextUtils.isEmpty(mPhoneNumberEditText.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), R.string.forget_input_user, Toast.LENGTH_SHORT).show();
                } else {
                    String strAccount = mPhoneNumberEditText.getText().toString().trim();
                    if (!Utils.isMobilePhoneNumberLoose(strAccount)) {
                        Toast.makeText(getApplicationContext(), R.string.error_code_301, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mGetVerifyMsgButton.setBackgroundResource(R.drawable.sharp_button_gray);
                    // The area code is fixed at 86 for every code request.
                    String strAreaCode = "86";
                    // The timer starts before the request so the button counts down at once; the
                    // failure callback is what stops it.
                    mGetVerifyMsgButton.startTimer();
                    SCSDKOpenAPI.getInstance(getApplicationContext()).staffRegisteredRequestVerfityMsg(strAccount, strAreaCode, mRequestVerifyMsg);
                }
                break;
            case R.id.usercenter_forget_password_submit_button:
                // Checks run in a fixed order: number present, number format, code present,
                // password present. Only the first one that fails shows its message.
                if (mPhoneNumberEditText.getText() == null || TextUtils.isEmpty(mPhoneNumberEditText.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), R.string.forget_input_user, Toast.LENGTH_SHORT).show();
                } else if (!Utils.isMobilePhoneNumberLoose(mPhoneNumberEditText.getText().toString().trim())) {
                    // 宽松校验手机号格式
                    Toast.makeText(getApplicationContext(), R.string.error_code_301, Toast.LENGTH_SHORT).show();
                } else if (mVerifyMsgEditText.getText() == null || TextUtils.isEmpty(mVerifyMsgEditText.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), R.string.forget_input_code, Toast.LENGTH_SHORT).show();
                } else if (mPasswordEditText.getText() == null || TextUtils.isEmpty(mPasswordEditText.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), R.string.forget_input_pwd, Toast.LENGTH_SHORT).show();
                } else {
                    String strNewPassword = mPasswordEditText.getText().toString().trim();
                    // After trimming, the new password must be 6 to 16 characters long: 5
                    // characters is rejected, 6 and 16 pass, and 17 is rejected.
                    if (strNewPassword.length() > 16 || strNewPassword.length() < 6) {
                        Toast.makeText(getApplicationContext(), R.string.register_password_check, Toast.LENGTH_SHORT).show();
                    } else {
                        String strAccount = mPhoneNumberEditText.getText().toString().trim();
                        String strVerifyCode = mVerifyMsgEditText.getText().toString().trim();
                        // The dialog is shown right after the request is made and is dismissed by
                        // whichever callback arrives.
                        SCSDKOpenAPI.getInstance(getApplicationContext()).staffResetPassword(strAccount, strNewPassword, strVerifyCode, mResetPasswordInterface);
                        showProgressDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

}
