/*
 * Runs the newer server calls through Retrofit over OkHttp. Each public method asks api() for a
 * ValredorAPI bound to the current base URL, builds the call and hands it to enqueue. enqueue
 * turns the response envelope into onSuccess or onFailure, followed by onFinish. An interceptor
 * copies SCNetHttpAPI's session headers onto every request, so these calls carry the token and
 * personId set there.
 */
package com.valredor.sdk.api2;

import android.content.Context;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valredor.sdk.api.SCNetHttpAPI;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCModifyTaskModel;
import com.valredor.sdk.model.SCResponseModel;
import com.valredor.sdk.openapi.SCEnum.STYLE_GETDATA;
import com.valredor.sdk.openapi.SCResultInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Runs the ValredorAPI calls against the server's base URL, with the session headers, and reports
 * each to an SCResultInterface on the main thread: status "000" as onSuccess with the data as an
 * ArrayList and success code 3000, any other status as onFailure with that code.
 */
public class ValredorAPIImpl
{
  private static ValredorAPIImpl mInstance;

  private ValredorAPI mApi;

  /**
   * The base URL the current mApi was built for; it starts null, so the first call always builds a
   * client.
   */
  private String mUrl;

  public static synchronized ValredorAPIImpl getInstance(Context context)
  {
    if (mInstance == null)
    {
      mInstance = new ValredorAPIImpl();
    }
    return mInstance;
  }

  // Built again when the base URL setting has changed.
  private synchronized ValredorAPI api()
  {
    String url = SCNetUrl.getInstance().getSCBASISURL();
    // Compared on every call, so a changed sc.server.url takes effect on the next request while an
    // unchanged URL reuses the built client.
    if (!url.equals(mUrl))
    {
      OkHttpClient client = new OkHttpClient();
      // Headers are read per request inside the interceptor, so setHeader on SCNetHttpAPI applies
      // at once without rebuilding the client.
      client.interceptors().add(new Interceptor()
      {
        @Override
        public Response intercept(Chain chain) throws IOException
        {
          Request.Builder builder = chain.request().newBuilder();
          for (Map.Entry<String, String> header : SCNetHttpAPI.getInstance().getSessionHeaders()
              .entrySet())
          {
            // header() replaces any header of the same name the request already has instead of
            // adding a second one.
            builder.header(header.getKey(), header.getValue());
          }
          return chain.proceed(builder.build());
        }
      });
      // Gson converts model objects to and from the JSON bodies; every ValredorAPI endpoint is
      // resolved against this base URL.
      mApi = new Retrofit.Builder().baseUrl(url).client(client)
          .addConverterFactory(GsonConverterFactory.create()).build().create(ValredorAPI.class);
      mUrl = url;
    }
    return mApi;
  }

  private <T> void enqueue(Call<SCResponseModel<List<T>>> call, final SCResultInterface l)
  {
    call.enqueue(new Callback<SCResponseModel<List<T>>>()
    {
      @Override
      public void onResponse(retrofit.Response<SCResponseModel<List<T>>> response,
          Retrofit retrofit)
      {
        SCSuccess success = new SCSuccess();
        SCError error = new SCError();
        // body() is null for an unsuccessful HTTP status; that case reports the HTTP code and
        // message instead, e.g. 404 with its reason text.
        SCResponseModel<List<T>> body = response.body();
        if (body != null && "000".equals(body.getSybStatus()))
        {
          success.setSuccessCode(3000);
          success.setSuccessMessage(SCConstants.SCSuccessCode.get(3000));
          List<T> data = body.getSybData();
          // The data is copied into a new ArrayList and a missing list becomes an empty one, so
          // onSuccess never receives null.
          l.onSuccess(data == null ? new ArrayList<T>() : new ArrayList<T>(data), success, error);
        }
        else
        {
          // A non-"000" status becomes the error code, e.g. "101" gives 101, with the server's
          // message as the reason.
          error.setErrorCode(body == null ? response.code()
              : Integer.parseInt(body.getSybStatus()));
          error.setStrErrorReason(body == null ? response.message() : body.getSybMessage());
          l.onFailure(success, error, null);
        }
        // onFinish follows both outcomes, after onSuccess or onFailure, with the same success and
        // error objects.
        l.onFinish(success, error);
      }

      @Override
      public void onFailure(Throwable throwable)
      {
        SCError error = new SCError();
        // When no response arrived at all, the failure is reported with code 1005 and the
        // throwable's text as the reason; onFailure and onFinish each get their own new, empty
        // SCSuccess.
        error.setErrorCode(1005);
        error.setStrErrorReason(String.valueOf(throwable));
        l.onFailure(new SCSuccess(), error, throwable);
        l.onFinish(new SCSuccess(), error);
      }
    });
  }

  public void modifyUserBasicInfo(String uid, HashMap<String, String> map, SCResultInterface l,
      STYLE_GETDATA style)
  {
    // api() is consulted on each call, so every request uses the base URL in force at that moment.
    enqueue(api().modifyUserBasicInfo(uid, map), l);
  }

  public void getUserInfo(String uid, SCResultInterface l, STYLE_GETDATA style)
  {
    enqueue(api().getUserInfo(uid), l);
  }

  public void addGlucose(SCGlucoseModel model, SCResultInterface l, STYLE_GETDATA style)
  {
    enqueue(api().addGlucose(model), l);
  }

  public void getAdvertisement(String comcode, SCResultInterface l, STYLE_GETDATA style)
  {
    enqueue(api().getAdvertisement(comcode), l);
  }

  public void getPurchasedService(String uid, int page, int count, SCResultInterface l,
      STYLE_GETDATA style)
  {
    enqueue(api().getPurchasedService(uid, page, count), l);
  }

  public void getMedicineReminder(String uid, int page, int count, int remindFlag,
      SCResultInterface l, STYLE_GETDATA style)
  {
    enqueue(api().getMedicineReminder(uid, page, count, remindFlag), l);
  }

  public void getMessage(String uid, int page, int count, SCResultInterface l, STYLE_GETDATA style)
  {
    enqueue(api().getMessage(uid, page, count), l);
  }

  public void getAppointment(String uid, String bookingId, String bookingStatus, String userName,
      int page, int count, SCResultInterface l, STYLE_GETDATA style)
  {
    enqueue(api().getAppointment(uid, bookingId, bookingStatus, userName, page, count), l);
  }

  public void getTaskAssgin(String id, SCModifyTaskModel model, SCResultInterface l,
      STYLE_GETDATA style)
  {
    enqueue(api().getTaskAssgin(id, model), l);
  }

  public void getTaskStaffInfo(String taskId, String staffName, String phone, int page, int count,
      SCResultInterface l, STYLE_GETDATA style)
  {
    enqueue(api().getTaskStaffInfo(taskId, staffName, phone, page, count), l);
  }
}
