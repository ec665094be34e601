package com.valredor.sdk.net.base;

/** The SDK's request parameters, over loopj's. */
public class RequestParams extends com.loopj.android.http.RequestParams
{
}
