/*
 * Sends the SDK's REST calls through one shared AsyncHttpClient. Each public symptom or booking
 * method picks an HTTP method and a relative path, then hands off to request. request joins the
 * base URL from SCNetUrl, PATH and that path, turns the current SCHeaderModel into headers, and
 * picks the client call by method and entity. The header model is shared state: setHeader swaps
 * it, and every later request reads it again, including the ones ValredorAPIImpl sends through
 * getSessionHeaders.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.model.SCHeaderModel;
import com.valredor.sdk.net.base.JsonHttpResponseHandler;
import com.valredor.sdk.net.base.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

/**
 * Sends every SDK request to the server through one path that adds the session headers (token,
 * personId). Callbacks arrive on the looper of the thread that created the handler.
 */
public class SCNetHttpAPI
{
  /**
   * Sits between the base URL and the request path, so path "symptom/7" makes the URL end in
   * services/RestServices/yundihealth/symptom/7.
   */
  public static final String PATH = "services/RestServices/yundihealth/";

  private static final SCNetHttpAPI mInstance = new SCNetHttpAPI();

  /**
   * One client serves every request, so its settings apply to all calls of this singleton.
   */
  private final AsyncHttpClient mClient = new AsyncHttpClient();

  private SCHeaderModel mHeader = new SCHeaderModel();

  public static SCNetHttpAPI getInstance()
  {
    return mInstance;
  }

  public SCHeaderModel getHeader()
  {
    return mHeader;
  }

  public void setHeader(SCHeaderModel header)
  {
    // Null becomes an empty model, so getSessionHeaders never dereferences null and simply sends
    // no headers.
    mHeader = header == null ? new SCHeaderModel() : header;
  }

  /** The session's HTTP headers (token, personId), those that are set; every request sends them. */
  public Map<String, String> getSessionHeaders()
  {
    // A fresh map is built on each call from the header model as it is at that moment;
    // LinkedHashMap keeps token ahead of personId.
    Map<String, String> headers = new LinkedHashMap<String, String>();
    // Unset values are left out rather than sent empty, so a model with neither value sends no
    // session headers at all.
    if (mHeader.getToken() != null)
    {
      headers.put("token", mHeader.getToken());
    }
    if (mHeader.getPersonId() != null)
    {
      headers.put("personId", mHeader.getPersonId());
    }
    return headers;
  }

  private static String encode(String value) throws UnsupportedEncodingException
  {
    // UTF-8 form encoding keeps an id from breaking the path or query, e.g. "a b/c" becomes
    // "a+b%2Fc".
    return URLEncoder.encode(value, "UTF-8");
  }

  public void uploadSymptomFile(RequestParams params, JsonHttpResponseHandler handler,
      String userId) throws UnsupportedEncodingException
  {
    request("POST", "upload?userId=" + encode(userId), params, null, handler);
  }

  public void addSymptomData(StringEntity entity, JsonHttpResponseHandler handler, Context context)
  {
    request("POST", "symptom", null, entity, handler);
  }

  public void modifySymptomData(StringEntity entity, JsonHttpResponseHandler handler,
      Context context, String basicSymptomsId) throws Exception
  {
    request("PUT", "symptom/" + encode(basicSymptomsId), null, entity, handler);
  }

  public void getAppointment(RequestParams params, JsonHttpResponseHandler handler)
  {
    request("GET", "booking", params, null, handler);
  }

  public void deleteSymptomData(JsonHttpResponseHandler handler, Context context,
      String basicSymptomsId) throws UnsupportedEncodingException
  {
    request("DELETE", "symptom/" + encode(basicSymptomsId), null, null, handler);
  }

  /**
   * method is GET, POST, PUT or DELETE; path is relative to the SDK's service path. A request with
   * an entity sends it as JSON, a POST without one sends params as a (multipart) form.
   */
  public void request(String method, String path, RequestParams params, HttpEntity entity,
      ResponseHandlerInterface handler)
  {
    String url = SCNetUrl.getInstance().getSCBASISURL() + PATH + path;
    List<Header> list = new ArrayList<Header>();
    for (Map.Entry<String, String> header : getSessionHeaders().entrySet())
    {
      list.add(new BasicHeader(header.getKey(), header.getValue()));
    }
    Header[] headers = list.toArray(new Header[list.size()]);
    // GET and DELETE send params in the query string and ignore any entity.
    if ("GET".equals(method))
    {
      mClient.get(null, url, headers, params, handler);
    }
    else if ("DELETE".equals(method))
    {
      mClient.delete(null, url, headers, params, handler);
    }
    else if (entity == null)
    {
      // Every request that is not GET or DELETE and has no entity reaches this branch, because the
      // entity test comes before the PUT test; params go out as a form body.
      mClient.post(null, url, headers, params, null, handler);
    }
    else if ("PUT".equals(method))
    {
      // The entity becomes the body with content type application/json; params are not sent on
      // this branch or the next.
      mClient.put(null, url, headers, entity, "application/json", handler);
    }
    else
    {
      mClient.post(null, url, headers, entity, "application/json", handler);
    }
  }
}
