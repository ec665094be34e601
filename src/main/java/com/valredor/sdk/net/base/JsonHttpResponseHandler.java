package com.valredor.sdk.net.base;

/** The SDK's JSON response handler, over loopj's. */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
}
