/*
 * Web screen built on the title bar base. setContenView picks the URL from the extras, initWidget
 * sets up the WebView and its client, and startInvoke loads the URL, in the order TitleActivity
 * runs them. The client lets the WebView follow links itself, copies each finished page's title
 * into the title bar, and forwards link, start and finish events to a listener. The listener field
 * is read at each event, so setClientListener takes effect whenever it is called.
 */
package com.valredor.yundihealth.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.common.Constants;

/**
 * Shows a web page: the "website_url" extra, or for an "appointmentmodel" extra that booking's
 * processing page. The page title becomes the screen title. Subclasses follow the page through a
 * WebClientListener.
 */
public class WebActivity extends TitleActivity {
    protected WebView mWebView;
    private WebClientListener mClientListener;
    private String mUrl;

    public interface WebClientListener {
        void webShouldOverrideUrlLoading(WebView view, String url);

        void webOnPageStarted(WebView view, String url, Bitmap favicon);

        void webOnPageFinished(WebView view, String url);
    }

    public void setClientListener(WebClientListener listener) {
        mClientListener = listener;
    }

    @Override
    protected void setContenView() throws Exception {
        setContentView(R.layout.activity_web);
        // With no extras mUrl stays null and startInvoke loads nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            SCAppointmentModel model = (SCAppointmentModel) bundle.getSerializable("appointmentmodel");
            // A booking takes precedence over "website_url". Without a booking the URL is still
            // null if that key is missing.
            mUrl = model == null ? bundle.getString("website_url") : SCNetUrl.getInstance().getSCBASISURL()
                    + "services/RestServices/yundihealth/dealServicePhone.do?bookingId=" + model.getBookingId();
        }
    }

    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW);
    }

    @Override
    protected void initWidget() throws Exception {
        mWebView = (WebView) findViewById(R.id.activity_web_webview);
        // Scripts on the loaded pages run in this view.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view. Each event is handed on to the listener, if one is set.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mClientListener != null) {
                    mClientListener.webShouldOverrideUrlLoading(view, url);
                }
                // Returning false lets the WebView load the link itself; the listener is only told
                // and cannot stop the load.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mClientListener != null) {
                    mClientListener.webOnPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs on every finished page, so the title follows each link the user opens.
                mTopTitleTextView.setText(view.getTitle());
                if (mClientListener != null) {
                    mClientListener.webOnPageFinished(view, url);
                }
            }
        });
    }

    @Override
    protected void startInvoke() throws Exception {
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
    }
}
