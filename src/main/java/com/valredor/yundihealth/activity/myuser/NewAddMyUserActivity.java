/*
 * Screen where a staff member enters a phone number and confirms it with the menu button. The
 * click checks the number, hides the keyboard and shows a progress dialog, then searches users on
 * the server. An exact phone match is passed to addUser, which links that user to the signed-in
 * staff member's person id. The progress dialog stays up across both requests and is closed on
 * each success and failure path shown, either directly before a toast or inside showError.
 */
package com.valredor.yundihealth.activity.myuser;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCCollectUserModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.common.ErrorOperation;
import com.valredor.yundihealth.activity.utils.Utils;

import java.util.List;

/**
 * Adds a user to the staff member's users by phone number: the user that the search finds with
 * exactly that number is collected. Result 1000 tells MyUserFragment to reload.
 */
public class NewAddMyUserActivity extends TitleActivity {
    private EditText mPhoneEditText;

    @Override
    protected void setContenView() {
        setContentView(R.layout.activity_myuser_new_add);
    }

    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW_MENUTEXTVIEW);
        mTopTitleTextView.setText(R.string.new_add_myuser_title);
        mTopTitleMenu.setText(R.string.button_confirm);
    }

    @Override
    protected void initWidget() {
        mPhoneEditText = (EditText) findViewById(R.id.activity_myuser_new_add_phone_edittext);
    }

    @Override
    protected void startInvoke() {
    }

    @Override
    public void onClick(View v) {
        // Keeps the back button closing the screen.
        super.onClick(v);
        if (v == mTopTitleMenu) {
            // The input is trimmed so that spaces around the number neither fail the check nor
            // spoil the exact match below.
            final String phone = mPhoneEditText.getText().toString().trim();
            // An invalid number stops here with a toast, before any dialog or request.
            if (!Utils.isMobilePhoneNumberLoose(phone)) {
                Toast.makeText(getApplicationContext(), R.string.error_code_301, Toast.LENGTH_SHORT).show();
                return;
            }
            hiddenKeyboart();
            showProgressDialog();
            SCSDKOpenAPI.getInstance(this).userSearch(phone, new SCResultInterface() {
                @SuppressWarnings("unchecked")
                @Override
                public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
                    // Search results may hold other numbers. Only the first user whose phone
                    // equals the input is added, and the return keeps the dialog up while addUser
                    // runs.
                    if (t != null) {
                        for (SCUserModel user : (List<SCUserModel>) t) {
                            if (phone.equals(user.getPhone())) {
                                addUser(user);
                                return;
                            }
                        }
                    }
                    // Reached when the result is null or holds no exact match.
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(), R.string.myuser_search_no, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish(SCSuccess scSuccess, SCError scError) {
                }

                @Override
                public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                    showError(scError);
                }

                @Override
                public void onCancle(SCSuccess scSuccess, SCError scError) {
                }
            }, 1, 10, SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    private void addUser(SCUserModel user) {
        SCCollectUserModel collectUserModel = new SCCollectUserModel();
        collectUserModel.setUserId(user.getUserId());
        // The collect request pairs the found user with the person id from the stored staff info.
        collectUserModel.setPersonId(Utils.getStaffInfo(this).getPersonID());
        SCSDKOpenAPI.getInstance(this).addCollectUser(collectUserModel, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), R.string.new_add_myuser_success, Toast.LENGTH_SHORT).show();
                setResult(1000);
                finish();
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                showError(scError);
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Used by both requests, so each failure closes the dialog and shows the text from
     * ErrorOperation.
     */
    private void showError(SCError scError) {
        dismissProgressDialog();
        Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()), Toast.LENGTH_SHORT).show();
    }
}
