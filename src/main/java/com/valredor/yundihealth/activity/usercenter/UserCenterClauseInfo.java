/*
 * Displays the service clause in a web view inside the shared title-bar activity, with a back
 * control and the clause title in the bar.
 */
package com.valredor.yundihealth.activity.usercenter;

import android.webkit.WebView;

import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.common.Constants;

public class UserCenterClauseInfo extends TitleActivity{

	private WebView mWebView;

	@Override
	protected void setContenView() {
		setContentView(R.layout.activity_usercenter_serviceinfo);
	}

	@Override
	protected void initWidget() {
		mWebView=(WebView)findViewById(R.id.service_info_webview);
        // The address comes from the SDK singleton during widget setup and is loaded exactly as
        // returned.
        String url = SCSDKOpenAPI.getInstance(getApplicationContext()).getClauseInforUrl();
	    mWebView.loadUrl(url);
	}

	@Override
	protected void startInvoke() {

	}

	@Override
	protected void changeTitleText() {
		displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW);
		mTopTitleTextView.setText(R.string.service_clause);
	}
}
