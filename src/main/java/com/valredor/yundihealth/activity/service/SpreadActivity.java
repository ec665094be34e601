/*
 * Shows a web page in a WebView under the shared title bar, with JavaScript on and the cache
 * bypassed. setContenView reads the "spread_url" extra and sets up the view. changeTitleText then
 * loads that URL, or a bundled error page when the device is offline, so it relies on
 * setContenView having run first. Links followed in the page load in the same WebView, and the
 * back text opens MainActivity.
 */
package com.valredor.yundihealth.activity.service;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valredor.sdk.test.MainActivity;
import com.valredor.sdk.utils.SCUtil;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.common.Constants;

public class SpreadActivity extends TitleActivity {
	private String mSpreadUrl;
	private Bundle mBundle;
	private WebView webview;
	private TextView mTvBack;

	@Override
	protected void changeTitleText() {
		displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW);
		mTopTitleTextView.setText(getResources().getString(R.string.messge_detail));
		if (SCUtil.isNetworkConnected(getApplicationContext())) {
			webview.loadUrl(mSpreadUrl);
		} else {
			webview.loadUrl("file:///android_asset/404error.html");
		}
		webview.setWebViewClient(new HelloWebViewClient());

	}

	@Override
	protected void setContenView() throws Exception {
		setContentView(R.layout.activity_service_spread);
		webview = (WebView) findViewById(R.id.service_webview);
		// 启用支持javascript  
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("spread_url") != null) {
			mBundle = getIntent().getExtras();
			mSpreadUrl = mBundle.getString("spread_url", "http://www.spread-home.example/");
		}
	}

	@Override
	protected void initWidget() throws Exception {
		mTvBack = (TextView) findViewById(R.id.activity_title_layout_btn_back);
	}

	@Override
	protected void startInvoke() throws Exception {
		mTvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Back opens MainActivity through openActivity instead of finishing this screen.
				openActivity(MainActivity.class);
			}
		});
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every link inside this WebView instead
			// of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}

}
