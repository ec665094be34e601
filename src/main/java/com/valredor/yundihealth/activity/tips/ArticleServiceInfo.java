/*
 * Shows one article in a WebView. setContenView sets the layout, enables JavaScript, turns off
 * caching and reads the SCArticleModel passed under "userinfo". changeTitleText then builds the
 * article URL from its ID through the SDK and loads it, or loads a bundled error page when there
 * is no network. changeTitleText uses both webview and mArticleModel, so setContenView must run
 * first.
 */
package com.valredor.yundihealth.activity.tips;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.sdk.utils.SCUtil;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.common.Constants;

public class ArticleServiceInfo extends TitleActivity {

	private WebView					webview;
	private Bundle					mBundle;
	private SCArticleModel			mArticleModel;

	@Override
	protected void initWidget() throws Exception {
	}

	@Override
	protected void startInvoke() throws Exception {
	}

	@Override
	protected void changeTitleText() {
		displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW);
		mTopTitleTextView.setText("文章内容");
		String id = mArticleModel.getArticleId();
		String urlString = SCSDKOpenAPI.getInstance(getApplicationContext()).getAticleUrl(id);
		if (SCUtil.isNetworkConnected(getApplicationContext())) {
			webview.loadUrl(urlString);
		} else {
			// When offline, a local asset page is shown instead of the remote article.
			webview.loadUrl("file:///android_asset/404error.html");
		}
		// Links opened from the page load in this WebView through HelloWebViewClient.
		webview.setWebViewClient(new HelloWebViewClient());
	}

	@Override
	protected void setContenView() throws Exception {
		setContentView(R.layout.articleservice);
		webview = (WebView) findViewById(R.id.article_service_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (null != getIntent() && null != getIntent().getExtras()) {
			mBundle = getIntent().getExtras();
			mArticleModel = (SCArticleModel) mBundle.get("userinfo");
		}
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation inside this WebView instead
			// of passing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
}
