package com.valredor.sdk.net.base;

/** The SDK's JSON response handler, over loopj's; its callbacks run on the main looper. */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
}
