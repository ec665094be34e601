/*
 * Opens a web page in an in-app WebView by POSTing a form to the URL that the SDK returns from
 * getExamUrl. The SDK builds that form from the stored staff member's mobile number and password.
 * JavaScript is on, caching is off, followed links stay in this WebView, and the back key walks
 * the page history before it leaves the screen.
 */
package com.valredor.yundihealth.activity.tips;

import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.utils.Utils;

public class StudyServiceInfo extends TitleActivity {

    private SCStaffModel mScStaffModel;
    private WebView webview;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; only when no history is left does the key
        // fall through and close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    protected void changeTitleText() {
        mTopTitleTextView.setText("文章内容");
    }

    @Override
    protected void setContenView() throws Exception {
        // Any failure while building the form or loading the page is printed and swallowed, so the
        // screen stays open.
        try {
            setContentView(R.layout.studyservice);
            mScStaffModel = Utils.getStaffInfo(getApplicationContext());
            webview = (WebView) findViewById(R.id.study_service_webview);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            String usernameString = mScStaffModel.getMobile();
            String passwordString = mScStaffModel.getPassword();
            String urlString = SCSDKOpenAPI.getInstance(getApplicationContext()).getExamUrl();
            webview.postUrl(urlString, SCSDKOpenAPI.getInstance(getApplicationContext()).getExamForm(usernameString, passwordString));
            webview.setWebViewClient(new HelloWebViewClient());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initWidget() throws Exception {

    }

    @Override
    protected void startInvoke() throws Exception {

    }
}
