/*
 * Hosts the web pages for handling a service appointment and connects their confirm and close
 * buttons to native code. After a page finishes loading, its URL decides which script is injected.
 * The script hooks the page's button so that a click sends a status field's value to the
 * JavascriptInterface bridge, registered as window.processlistener. The bridge shows the result,
 * closes the screen on status "1" and, for the close page, broadcasts an update action.
 */
package com.valredor.yundihealth.activity.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.Toast;

import com.litesuits.android.async.Log;
import com.valredor.sdk.model.SCHeaderModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.activity.WebActivity;
import com.valredor.yundihealth.activity.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ServiceAppointmentProcessAcvitity extends WebActivity implements WebActivity.WebClientListener{
    private static final String TAG = ServiceAppointmentProcessAcvitity.class.getSimpleName();
    /**
     * Selects the script that wires the closeOK button and reports close_status.
     */
    private static final int CLOSE_PAGE = 0;
    /**
     * Selects the script that wires the submitOK button and reports syb_status.
     */
    private static final int CONFIRM_PAGE = 1;
    /**
     * Status value the page sends for a successful action; compared ignoring case.
     */
    private static final String WEB_PROCESS_SUCCESS = "1";
    
    @Override
    protected void startInvoke() throws Exception {
        super.startInvoke();
        // The bridge must be registered before pages load, because the injected scripts call
        // window.processlistener by this name.
        mWebView.addJavascriptInterface(new JavascriptInterface(this), "processlistener");
        setClientListener(this);
    }
    
    /**
     * Runs a script through a javascript: URL that sets the button's onclick to pass the status
     * input's value to the bridge. Any other page value injects nothing.
     */
    private void addServiceListener(int page) {
        Log.e(TAG, "addServiceListener: ");
        if (page == CLOSE_PAGE) {
            mWebView.loadUrl("javascript:(function(){var obj = document.getElementById(\"closeOK\"); "
                            + "{    obj.onclick=function()      {        window.processlistener.onClose(document.getElementById(\"close_status\").value);      }  "
                            + "}})()");
            Log.e(TAG, "inject close js finish ");
        } else if (page == CONFIRM_PAGE) {
            mWebView.loadUrl("javascript:(function(){var obj = document.getElementById(\"submitOK\"); "
                            + "{    obj.onclick=function()      {          window.processlistener.onSubmit(document.getElementById(\"syb_status\").value);      }  "
                            + "}})()");
            Log.e(TAG, "inject confirm js finish ");
        }
    }

    @Override
    public void webShouldOverrideUrlLoading(WebView view, String url) {
        
    }

    @Override
    public void webOnPageStarted(WebView view, String url, Bitmap favicon) {
        
    }

    @Override
    public void webOnPageFinished(WebView view, String url) {
        // Matching is by substring anywhere in the URL. The deal and reback pages both use the
        // confirm wiring, the close page uses the close wiring, and other URLs get no script.
        if (url.indexOf("dealServicePhone.do") != -1) {
            addServiceListener(CONFIRM_PAGE);
        } else if (url.indexOf("closeServiceJumpPhone.do") !=-1) {
            addServiceListener(CLOSE_PAGE);
        } else if (url.indexOf("rebackDoctorPhone.do") !=-1) {
            addServiceListener(CONFIRM_PAGE);
        }
    }
    
    /**
     * Builds headers from the SDK header model by reflection, the same way as in the message
     * center: getter per declared field, non-null values kept, and the first reflection failure
     * ends the loop.
     */
    private HashMap<String, String> getAdditionHeaders() {
        HashMap<String, String> header = new HashMap<String, String>();
        
        SCHeaderModel scHeaderModel = SCSDKOpenAPI.getInstance(ServiceAppointmentProcessAcvitity.this).getHeader(null);
        
        try {
            Field[] fields = scHeaderModel.getClass().getDeclaredFields();
            
            for (Field f : fields) {
                
                String name = f.getName();
                name = name.substring(0, 1).toUpperCase() + name.substring(1); 
                Object obj = null;
                Method method;
                
                method = scHeaderModel.getClass().getMethod("get" + name);
                obj = method.invoke(scHeaderModel);
                
                if (obj != null) {
                    Log.e(TAG, "put header key: " + f.getName());
                    header.put(f.getName(),obj.toString());
                }
            }
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }
        // Set after the loop, so it replaces any value the reflection step stored under this key.
        header.put("syb_consumerSeqNo", "");
        return header;
    }
    
    /**
     * Object exposed to page scripts; only the methods marked with the annotation can be called
     * from JavaScript.
     */
    public class JavascriptInterface {
        private Context context;
        
        public JavascriptInterface(Context context) {
            this.context = context;
        }
        
        @android.webkit.JavascriptInterface
        public void onClose(String msg) {
            Log.e(TAG, "onClose" + msg);
            String resultMessage = msg;
            // On status "1" the raw value is replaced by a fixed message; any other value is shown
            // as sent.
            if (msg.equalsIgnoreCase(WEB_PROCESS_SUCCESS)) {
                resultMessage = "\u5173\u95ed\u9884\u7ea6\u6210\u529f";
            }
            if (msg.equalsIgnoreCase(WEB_PROCESS_SUCCESS)) {
                Utils.toastPrint(ServiceAppointmentProcessAcvitity.this, resultMessage, Toast.LENGTH_SHORT);
                finish();
            } else {
                Utils.toastPrint(ServiceAppointmentProcessAcvitity.this, resultMessage, Toast.LENGTH_SHORT);
            }
            // The update broadcast is sent after every close callback, whether or not the status
            // was "1".
            Intent intent = new Intent();
            intent.setAction("com.valredor.broadcast.updatetask");
            ServiceAppointmentProcessAcvitity.this.sendBroadcast(intent);
        }
        
        @android.webkit.JavascriptInterface
        public void onSubmit(String msg) {
            Log.e(TAG, "onSubmit" + msg);
            String resultMessage = msg;
            if (msg.equalsIgnoreCase(WEB_PROCESS_SUCCESS)) {
                resultMessage = "\u9884\u7ea6\u5904\u7406\u6210\u529f";
            }
            if (msg.equalsIgnoreCase(WEB_PROCESS_SUCCESS)) {
                Utils.toastPrint(ServiceAppointmentProcessAcvitity.this, resultMessage, Toast.LENGTH_SHORT);
                finish();
            } else {
                Utils.toastPrint(ServiceAppointmentProcessAcvitity.this, resultMessage, Toast.LENGTH_SHORT);
            }
        }
    }
}
