/*
 * Signs staff in. login checks that both fields are filled, shows the progress dialog and calls
 * SCSDKOpenAPI.staffLogin. On success it remembers mobile and password in shared preferences,
 * opens MainActivity and finishes. On failure it shows the message for the SCError. The fields are
 * prefilled from the info extra or those preferences, and results from the register and
 * forgot-password screens replace the mobile and clear the password.
 */
package com.valredor.yundihealth.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.sdk.test.MainActivity;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.common.ErrorOperation;
import com.valredor.yundihealth.activity.usercenter.ForgetPasswordActivity;
import com.valredor.yundihealth.activity.usercenter.RegisterActivity;

/**
 * The launcher: staff sign-in by mobile and password. Registering or resetting the password
 * comes back with the mobile, which is filled in.
 */
public class LoginActivity extends TitleActivity {
    /**
     * onActivityResult treats both request codes alike, so only the result itself matters, not
     * which screen sent it.
     */
    private static final int REQUEST_REGISTER = 1;
    private static final int REQUEST_FORGET_PASSWORD = 2;
    private EditText mMobileEditText, mPasswordEditText;
    private Button mLoginButton, mRegisterButton, mForgetPasswordButton;
    /**
     * Private preferences holding the last accepted mobile and password; both startInvoke and
     * login read them.
     */
    private SharedPreferences mAccountPreferences;

    @Override
    protected void setContenView() {
        setContentView(R.layout.activity_login);
        // Opened here, in the first build step, so it is ready before startInvoke and login read
        // it.
        mAccountPreferences = getSharedPreferences(Constants.SHAREDPREFERENCE_ACCOUNT_NAME, MODE_PRIVATE);
    }

    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE);
        mTopTitleTextView.setText(R.string.login_submit);
    }

    @Override
    protected void initWidget() {
        mMobileEditText = (EditText) findViewById(R.id.activity_login_mobile_edittext);
        mPasswordEditText = (EditText) findViewById(R.id.activity_login_password_edittext);
        mLoginButton = (Button) findViewById(R.id.activity_login_submit_button);
        mRegisterButton = (Button) findViewById(R.id.activity_login_register_button);
        mForgetPasswordButton = (Button) findViewById(R.id.activity_login_forget_password_button);
        mLoginButton.setOnClickListener(this);
        mRegisterButton.setOnClickListener(this);
        mForgetPasswordButton.setOnClickListener(this);
    }

    @Override
    protected void startInvoke() {
        // After a logout the "info" extra carries the staff mobile and the password stays empty.
        // Otherwise the remembered account is filled in.
        String info = getIntent().getStringExtra("info");
        if (info != null) {
            mMobileEditText.setText(info);
        } else {
            mMobileEditText.setText(mAccountPreferences.getString(Constants.SHAREDPREFERENCE_ACCOUNT_KEY_USERNAME, ""));
            mPasswordEditText.setText(mAccountPreferences.getString(Constants.SHAREDPREFERENCE_ACCOUNT_KEY_PASSWORD, ""));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mLoginButton) {
            login();
        } else if (v == mRegisterButton) {
            startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
        } else if (v == mForgetPasswordButton) {
            startActivityForResult(new Intent(this, ForgetPasswordActivity.class), REQUEST_FORGET_PASSWORD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries a mobile changes the form; cancelling either screen
        // leaves the fields as they were.
        if (resultCode == RESULT_OK && data != null && data.getStringExtra("mobile") != null) {
            mMobileEditText.setText(data.getStringExtra("mobile"));
            // The password is cleared so a remembered one is not submitted with the new mobile.
            mPasswordEditText.setText("");
        }
    }

    private void login() {
        // Both values are trimmed, so a field of only spaces counts as empty below.
        final String mobile = mMobileEditText.getText().toString().trim();
        final String password = mPasswordEditText.getText().toString().trim();
        // The mobile is checked first; when both are empty, only the mobile prompt appears.
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(getApplicationContext(), R.string.register_input_user, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(getApplicationContext(), R.string.register_input_pwd, Toast.LENGTH_SHORT).show();
        } else {
            hiddenKeyboart();
            // Both callbacks below dismiss the dialog, so it closes whether sign-in succeeds or
            // fails.
            showProgressDialog();
            SCSDKOpenAPI.getInstance(this).staffLogin(mobile, password, new SCResultInterface() {
                @Override
                public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
                    dismissProgressDialog();
                    // Stored only after the server accepted them, so a failed attempt never
                    // replaces the remembered account; apply writes in the background.
                    mAccountPreferences.edit().putString(Constants.SHAREDPREFERENCE_ACCOUNT_KEY_USERNAME, mobile)
                            .putString(Constants.SHAREDPREFERENCE_ACCOUNT_KEY_PASSWORD, password).apply();
                    openActivity(MainActivity.class);
                    // Finished so pressing back in MainActivity does not return to the sign-in
                    // screen.
                    finish();
                }

                // Left empty because onSuccess and onFailure already handle both outcomes.
                @Override
                public void onFinish(SCSuccess scSuccess, SCError scError) {
                }

                @Override
                public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                    dismissProgressDialog();
                    // The text comes from ErrorOperation based on the SCError, whose code may be
                    // an HTTP status or 1005 when no answer came.
                    Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancle(SCSuccess scSuccess, SCError scError) {
                }
            });
        }
    }
}
