/*
 * Creates an account from a mobile number and a password, sending them to the server only after
 * local checks pass. On success it returns the trimmed number to the caller and closes. Tapping
 * the clause text opens UserCenterClauseInfo. A server error 103 gets its own message that the
 * user exists, and every other error uses ErrorOperation's text.
 */
package com.valredor.yundihealth.activity.usercenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

/**
 * @see 注册界面
 */

public class RegisterActivity extends TitleActivity implements View.OnClickListener {

    private EditText mAccountEditText;

    private EditText mPasswordEditText;

    private Button mRegisterButton;

    private TextView mClauseTextView;

    private TextView mCountryIdTextView;

    @Override
    protected void setContenView() {
        BanTingApplication.getInstance().pushActivity(this);
        setContentView(R.layout.activity_usercenter_register);
    }

    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW);
        mTopTitleTextView.setText(R.string.register);
    }

    @Override
    protected void initWidget() {
        mAccountEditText = (EditText) findViewById(R.id.usercenter_register_phone_edittext);
        mPasswordEditText = (EditText) findViewById(R.id.usercenter_register_password_edittext);
        mRegisterButton = (Button) findViewById(R.id.usercenter_register_submit_button);
        mCountryIdTextView = (TextView) findViewById(R.id.usercenter_register_countryid_textview);
        mClauseTextView = (TextView) findViewById(R.id.usercenter_register_account_license_textview);
        mClauseTextView.setOnClickListener(this);
        mRegisterButton.setOnClickListener(this);
    }

    @Override
    protected void startInvoke() {

    }

    private SCResultInterface mRegisterInterface = new SCResultInterface() {
        @Override
        public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
            dismissProgressDialog();
            Toast.makeText(getApplicationContext(), R.string.register_success, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            mAccountEditText = (EditText) findViewById(R.id.usercenter_register_phone_edittext);
            intent.putExtra("mobile", mAccountEditText.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onFinish(SCSuccess scSuccess, SCError scError) {

        }

        @Override
        public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
            // The progress dialog shown at submit is closed on failure too, before the error
            // message appears.
            dismissProgressDialog();
            if (scError.getErrorCode() == 103) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_is_exist), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancle(SCSuccess scSuccess, SCError scError) {

        }
    };


    @Override
    public void onClick(View v) {
        // The click goes to TitleActivity's handler first, and then this screen's ids are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.usercenter_register_submit_button:
                // Checks run in order: account present, password present, password length, then
                // phone format. Only the first failure is shown, and nothing is sent until all
                // pass.
                if (mAccountEditText.getText() == null || TextUtils.isEmpty(mAccountEditText.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), R.string.register_input_user, Toast.LENGTH_SHORT).show();
                } else if (mPasswordEditText.getText() == null || TextUtils.isEmpty(mPasswordEditText.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), R.string.register_input_pwd, Toast.LENGTH_SHORT).show();
                } else {
                    String password = mPasswordEditText.getText().toString().trim();
                    // The trimmed password must be 6 to 16 characters, so "abc12" (5) fails and
                    // "abc123" (6) passes.
                    if (password.length() > 16 || password.length() < 6) {
                        Toast.makeText(getApplicationContext(), R.string.register_password_check, Toast.LENGTH_SHORT).show();
                    } else if (!Utils.isMobilePhoneNumberLoose(mAccountEditText.getText().toString())) {
                        // 宽松校验手机号格式
                        Toast.makeText(getApplicationContext(), R.string.error_code_301, Toast.LENGTH_SHORT).show();
                    } else {
                        String account = mAccountEditText.getText().toString().trim();
                        String deviceToken = "";
                        // The progress dialog appears after the request is made, and both
                        // callbacks dismiss it.
                        SCSDKOpenAPI.getInstance(this).staffRegister(account, password, "", deviceToken, mRegisterInterface);
                        showProgressDialog();
                    }
                }
                break;
            case R.id.usercenter_register_account_license_textview:
                openActivity(UserCenterClauseInfo.class);
                break;
            default:
                break;
        }
    }
}
