/*
 * Wraps the server's REST calls behind one singleton. Each public method builds a path plus query
 * parameters or a JSON body and hands them to send. The reply goes to a fresh Answer, which
 * unwraps the envelope with SCSDKCore and parses the data array into the requested model class.
 * Sign-in and sign-out change shared state: the staff model here and the header set on
 * SCNetHttpAPI. Some calls hand off to ValredorAPIImpl or SCAppointment instead, and these, like
 * image loading, use mContext. That is why getInstance must first have been given a context.
 */
package com.valredor.sdk.openapi;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valredor.sdk.api.SCAppointment;
import com.valredor.sdk.api.SCNetHttpAPI;
import com.valredor.sdk.api.SCSDKCore;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBasicSymptomsAttachModel;
import com.valredor.sdk.model.SCBasicSymptomsModel;
import com.valredor.sdk.model.SCCollectUserModel;
import com.valredor.sdk.model.SCFeedBackModel;
import com.valredor.sdk.model.SCHeaderModel;
import com.valredor.sdk.model.SCMessageModel;
import com.valredor.sdk.model.SCModifyTaskModel;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCStudyRecordAttachModel;
import com.valredor.sdk.model.SCStudyRecordModel;
import com.valredor.sdk.model.SCTaskModel;
import com.valredor.sdk.model.SCUserInfoListModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.net.base.JsonHttpResponseHandler;
import com.valredor.sdk.net.base.RequestParams;
import com.valredor.sdk.openapi.SCEnum.STYLE_GETDATA;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;

/**
 * The SDK's facade: every call goes to the server. Results reach the SCResultInterface later, on
 * the main thread: onSuccess with success code 3000 (lists as ArrayList), or onFailure with the
 * server's status code (1005 when no answer came).
 */
public class SCSDKOpenAPI
{
  /**
   * Created on the first getInstance call and kept in this static field for the life of the
   * process.
   */
  private static SCSDKOpenAPI mInstance;

  /**
   * Application context from the latest getInstance call that passed a non-null context; null
   * until one is given.
   */
  private Context mContext;

  /**
   * Set only by a successful staffLogin and cleared only by a successful staffLogout; a failed
   * logout leaves it in place.
   */
  private SCStaffModel mStaffModel;

  public static synchronized SCSDKOpenAPI getInstance(Context context)
  {
    // The method is synchronized on the class, so threads racing here still create a single
    // instance.
    if (mInstance == null)
    {
      mInstance = new SCSDKOpenAPI();
    }
    if (context != null)
    {
      // Keeping the application context rather than the caller's means an activity passed in is
      // not held by the singleton; a null argument keeps the earlier context.
      mInstance.mContext = context.getApplicationContext();
    }
    return mInstance;
  }

  /** The signed-in staff member (with token, mobile and password), or null. */
  public SCStaffModel getStaffModel()
  {
    return mStaffModel;
  }

  public SCHeaderModel getHeader(Object unused)
  {
    return SCNetHttpAPI.getInstance().getHeader();
  }

  public String getAticleUrl(String articleId)
  {
    // The id is encoded so characters such as & stay inside the parameter; an id of 1&x becomes
    // 1%26x.
    return page("article.do?articleId=" + Uri.encode(articleId));
  }

  /** The exam page. The form of getExamForm is posted to it, so the password stands in no URL. */
  public String getExamUrl()
  {
    return page("exam.do");
  }

  public byte[] getExamForm(String mobile, String password)
  {
    // Uri.encode leaves only ASCII characters, so the bytes are the same in any default charset; a
    // value with a space, like a b, is sent as a%20b.
    return ("mobile=" + Uri.encode(mobile) + "&password=" + Uri.encode(password)).getBytes();
  }

  public String getClauseInforUrl()
  {
    return page("clause.do");
  }

  private String page(String path)
  {
    // Pages share the API's base URL and path prefix, so article.do?articleId=7 becomes the base
    // URL, then PATH, then that page.
    return SCNetUrl.getInstance().getSCBASISURL() + SCNetHttpAPI.PATH + path;
  }

  public void imageLoader(String url, ImageView view, DisplayImageOptions options)
  {
    imageLoader(url, view, options, null);
  }

  public void imageLoader(String url, ImageView view, DisplayImageOptions options,
      ImageLoadingListener listener)
  {
    ImageLoader loader = ImageLoader.getInstance();
    // The global loader is initialised only on first use, with the default configuration built
    // from mContext; later calls skip this.
    if (!loader.isInited())
    {
      loader.init(ImageLoaderConfiguration.createDefault(mContext));
    }
    // With a null listener, which is what the three-argument overload passes, the image is just
    // displayed.
    loader.displayImage(url, view, options, listener);
  }

  public void staffLogin(String account, final String password, SCResultInterface l)
  {
    // single is true, so the listener receives one SCStaffModel rather than a list.
    send("POST", "staff/login", params("account", account, "password", password), null,
        new Answer(l, SCStaffModel.class, true)
        {
          @Override
          void deliver(ArrayList<?> list)
          {
            // The password typed in is stored on the model so getStaffModel can offer it with the
            // token and mobile.
            SCStaffModel staff = (SCStaffModel) list.get(0);
            staff.setPassword(password);
            // The token and person id become SCNetHttpAPI's header before the listener is told, so
            // requests started from onSuccess already carry them.
            SCHeaderModel header = new SCHeaderModel();
            header.setToken(staff.getToken());
            header.setPersonId(staff.getPersonID());
            SCNetHttpAPI.getInstance().setHeader(header);
            mStaffModel = staff;
            super.deliver(list);
          }
        });
  }

  public void staffLogout(SCResultInterface l)
  {
    // Nothing goes in the query or the body; Object.class accepts whatever the data array holds.
    send("POST", "staff/logout", null, null, new Answer(l, Object.class, false)
    {
      @Override
      void deliver(ArrayList<?> list)
      {
        // Sign-in state is dropped only after the server has confirmed the logout.
        mStaffModel = null;
        SCNetHttpAPI.getInstance().setHeader(null);
        super.deliver(list);
      }
    });
  }

  public void staffRegister(String account, String password, String personName,
      String deviceToken, SCResultInterface l)
  {
    // params skips null arguments, so a null deviceToken is simply not sent.
    send("POST", "staff/register", params("account", account, "password", password, "personName",
        personName, "deviceToken", deviceToken), null, new Answer(l, SCStaffModel.class, false));
  }

  public void staffRegisteredRequestVerfityMsg(String mobile, String areaCode, SCResultInterface l)
  {
    send("POST", "staff/verifyCode", params("mobile", mobile, "areaCode", areaCode), null,
        new Answer(l, Object.class, false));
  }

  public void staffResetPassword(String mobile, String newPassword, String verifyCode,
      SCResultInterface l)
  {
    send("POST", "staff/password", params("mobile", mobile, "password", newPassword, "verifyCode",
        verifyCode), null, new Answer(l, Object.class, false));
  }

  public void getStaffInfo(SCResultInterface l, String personId, STYLE_GETDATA style)
  {
    // The person id is encoded into the path; single gives the listener one SCStaffModel, or null
    // when the data array is empty.
    send("GET", "staff/" + Uri.encode(personId), null, null,
        new Answer(l, SCStaffModel.class, true));
  }

  public void getUserInfoListData(SCStaffModel staff, SCResultInterface l, int page, int count,
      STYLE_GETDATA style)
  {
    // page and count go as decimal strings through String.valueOf; staff must be non-null because
    // its person id is read here.
    send("GET", "staff/" + Uri.encode(staff.getPersonID()) + "/users", params("page", page,
        "count", count), null, new Answer(l, SCUserInfoListModel.class, false));
  }

  public void getStaffDrugData(SCStaffModel staff, SCResultInterface l, STYLE_GETDATA style,
      int page, int count)
  {
    // Each element of the data array arrives as a fastjson JSONObject, left for the caller to
    // read.
    send("GET", "staff/" + Uri.encode(staff.getPersonID()) + "/drug", params("page", page,
        "count", count), null, new Answer(l, JSONObject.class, false));
  }

  public void getUserInfo(SCUserInfoListModel model, SCResultInterface l, STYLE_GETDATA style)
  {
    getUserInfo(model.getUserId(), l, style);
  }

  public void getUserInfo(String userId, SCResultInterface l, STYLE_GETDATA style)
  {
    // Served by ValredorAPIImpl instead of an Answer here, so its result reaches l along that
    // class's path.
    ValredorAPIImpl.getInstance(mContext).getUserInfo(userId, l, style);
  }

  public void userSearch(String keyword, SCResultInterface l, int page, int count,
      STYLE_GETDATA style)
  {
    send("GET", "users", params("keyword", keyword, "page", page, "count", count), null,
        new Answer(l, SCUserModel.class, false));
  }

  public void addCollectUser(SCCollectUserModel model, SCResultInterface l, STYLE_GETDATA style)
  {
    // The model is serialized by send into the JSON body.
    send("POST", "collect", null, model, new Answer(l, SCCollectUserModel.class, false));
  }

  public void moverCollectUser(SCCollectUserModel model, SCResultInterface l, STYLE_GETDATA style)
  {
    // The pair to remove is named by query parameters; an id left null is omitted from the
    // request.
    send("DELETE", "collect", params("userId", model.getUserId(), "personId", model.getPersonId()),
        null, new Answer(l, SCCollectUserModel.class, false));
  }

  public void getMessage(SCStaffModel staff, Object unused, SCResultInterface l,
      STYLE_GETDATA style, int page, int count)
  {
    ValredorAPIImpl.getInstance(mContext).getMessage(staff.getPersonID(), page, count, l, style);
  }

  public void deleteMessage(SCMessageModel model, SCResultInterface l, STYLE_GETDATA style)
  {
    send("DELETE", "messageCenter/" + Uri.encode(model.getMessageId()), null, null,
        new Answer(l, SCMessageModel.class, false));
  }

  public void getAppointment(SCStaffModel staff, SCResultInterface l, STYLE_GETDATA style,
      int page, int count, int bookingStatus, String userName)
  {
    // Each call gets its own SCAppointment, with the listener set before the request starts, so
    // parallel calls do not share a callback.
    SCAppointment appointment = new SCAppointment(mContext);
    appointment.setScResultInterface(l);
    appointment.getAppointment(staff, page, count, style, bookingStatus, userName);
  }

  public void addSymptomData(SCBasicSymptomsModel model, SCResultInterface l, STYLE_GETDATA style)
  {
    SCAppointment appointment = new SCAppointment(mContext);
    appointment.setScResultInterface(l);
    appointment.addAppointment(model, style);
  }

  public void getSymptomData(SCUserModel user, SCResultInterface l, STYLE_GETDATA style, int page,
      int count)
  {
    send("GET", "symptom", params("userId", user.getUserId(), "page", page, "count", count), null,
        new Answer(l, SCBasicSymptomsModel.class, false));
  }

  public void addPressureData(SCPressureModel model, SCResultInterface l, STYLE_GETDATA style)
  {
    send("POST", "pressure", null, model, new Answer(l, SCPressureModel.class, false));
  }

  public void modifyPressureData(SCPressureModel model, SCResultInterface l, STYLE_GETDATA style)
  {
    // The id goes in the path and the whole model in the JSON body.
    send("PUT", "pressure/" + Uri.encode(model.getPressureId()), null, model,
        new Answer(l, SCPressureModel.class, false));
  }

  public void addFeedBackData(SCFeedBackModel model, SCResultInterface l, STYLE_GETDATA style)
  {
    send("POST", "feedback", null, model, new Answer(l, SCFeedBackModel.class, false));
  }

  public void getTaskAssgin(String taskId, SCModifyTaskModel model, SCResultInterface l,
      STYLE_GETDATA style)
  {
    ValredorAPIImpl.getInstance(mContext).getTaskAssgin(taskId, model, l, style);
  }

  public void getTaskStaffInfoData(String taskId, String name, String phone, SCResultInterface l,
      int page, int count, STYLE_GETDATA style)
  {
    ValredorAPIImpl.getInstance(mContext).getTaskStaffInfo(taskId, name, phone, page, count, l,
        style);
  }

  public void modifyStaffTaskData(SCTaskModel model, SCResultInterface l, STYLE_GETDATA style)
  {
    send("PUT", "taskInfo/" + Uri.encode(model.getTaskId()), null, model,
        new Answer(l, SCTaskModel.class, false));
  }

  public void getStudyRecordData(SCStaffModel staff, SCResultInterface l, STYLE_GETDATA style,
      int page, int count)
  {
    send("GET", "studyRecord", params("personId", staff.getPersonID(), "page", page, "count",
        count), null, new Answer(l, SCStudyRecordModel.class, false));
  }

  public void deleteStudyRecordData(SCStudyRecordModel model, SCResultInterface l,
      STYLE_GETDATA style)
  {
    send("DELETE", "studyRecord/" + Uri.encode(model.getStudyRecordId()), null, null,
        new Answer(l, SCStudyRecordModel.class, false));
  }

  /** The images (local files) are uploaded first; the record then carries their server URLs. */
  public void addStudyRecordData(final SCStudyRecordModel model, final SCResultInterface l,
      STYLE_GETDATA style)
  {
    final List<SCStudyRecordAttachModel> files = model.getStudyRecordAttachFiles();
    final Answer answer = new Answer(l, SCStudyRecordModel.class, false);
    // With no attachments, the record is posted directly through the same answer used after an
    // upload.
    if (files == null || files.isEmpty())
    {
      send("POST", "studyRecord", null, model, answer);
      return;
    }
    // Files are added as File0, File1 and so on in list order, and the server's items are matched
    // back to them by that order.
    RequestParams params = new RequestParams();
    try
    {
      for (int i = 0; i < files.size(); i++)
      {
        // RequestParams.put throws FileNotFoundException for a file that is not there, which ends
        // in the catch below.
        params.put("File" + i, new File(files.get(i).getStudyRecordAttachFileUrl()));
      }
      // If the upload fails, l hears about it through this Answer, and the record is then not
      // posted.
      SCNetHttpAPI.getInstance().uploadSymptomFile(params,
          new Answer(l, SCBasicSymptomsAttachModel.class, false)
          {
            @Override
            void deliver(ArrayList<?> list)
            {
              // The loop stops at the shorter list: with three files and two returned items, the
              // third keeps its local path.
              for (int i = 0; i < files.size() && i < list.size(); i++)
              {
                files.get(i).setStudyRecordAttachFileUrl(
                    ((SCBasicSymptomsAttachModel) list.get(i)).getSymptomsAttachUrl());
              }
              // The record now carries the server URLs and is posted through answer, whose status
              // objects are still untouched.
              send("POST", "studyRecord", null, model, answer);
            }
          }, model.getPersonId());
    }
    catch (final Exception e)
    {
      // Posting to the main looper keeps results on the main thread and out of this call; code
      // 1000 marks this local failure.
      new Handler(Looper.getMainLooper()).post(new Runnable()
      {
        @Override
        public void run()
        {
          answer.fail(1000, e);
        }
      });
    }
  }

  private static RequestParams params(Object... pairs)
  {
    // pairs alternates key and value, so its length must be even or indexing past the end throws;
    // params("page", 2, "count", null) yields only page=2.
    RequestParams params = new RequestParams();
    for (int i = 0; i < pairs.length; i += 2)
    {
      if (pairs[i + 1] != null)
      {
        params.put((String) pairs[i], String.valueOf(pairs[i + 1]));
      }
    }
    return params;
  }

  private void send(String method, String path, RequestParams params, Object body, Answer answer)
  {
    // Without a body no entity is sent, as for the GET and DELETE calls.
    ByteArrayEntity entity = null;
    if (body != null)
    {
      // fastjson writes the model's bean properties, and the text is encoded as UTF-8 explicitly
      // rather than with the platform default.
      entity = new ByteArrayEntity(JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
      entity.setContentType("application/json");
    }
    SCNetHttpAPI.getInstance().request(method, path, params, entity, answer);
  }

  /** Reads the server's envelope into a list of the given class and reports it. */
  private class Answer extends JsonHttpResponseHandler
  {
    private final SCResultInterface mListener;

    private final Class<?> mClass;

    private final boolean mSingle;

    /**
     * Created per Answer, so codes one reply sets never reach another call's listener.
     */
    private final SCSuccess mSuccess = new SCSuccess();

    private final SCError mError = new SCError();

    Answer(SCResultInterface listener, Class<?> cls, boolean single)
    {
      mListener = listener;
      mClass = cls;
      mSingle = single;
    }

    /** Hands the list (or its first element for a single result) to the listener. */
    void deliver(ArrayList<?> list)
    {
      mListener.onSuccess(mSingle ? (list.isEmpty() ? null : list.get(0)) : list, mSuccess, mError);
      mListener.onFinish(mSuccess, mError);
    }

    /** code 0: the error is already set (by the envelope), or no answer came (1005). */
    void fail(int code, Throwable throwable)
    {
      // A nonzero code always replaces the error, while code 0 keeps an error the envelope set.
      // fail(0, e) with error code 0 reports 1005; fail(404, t) reports 404.
      if (code != 0 || mError.getErrorCode() == 0)
      {
        mError.setErrorCode(code == 0 ? 1005 : code);
      }
      mListener.onFailure(mSuccess, mError, throwable);
      mListener.onFinish(mSuccess, mError);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response)
    {
      ArrayList<Object> list;
      try
      {
        // Unwrapping may fill mError and mSuccess; any throw there or in parsing goes to fail(0,
        // e), which keeps an error code already set.
        JSONArray data = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response,
            mError, mSuccess);
        // Copied into an ArrayList so deliver always gets that type, whatever list fastjson
        // returns.
        list = new ArrayList<Object>(JSON.parseArray(data.toString(), mClass));
      }
      catch (Exception e)
      {
        fail(0, e);
        return;
      }
      deliver(list);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response)
    {
      // A success status whose body is an array instead of the expected object is reported as a
      // failure carrying the HTTP status, for example 200.
      fail(statusCode, null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response)
    {
      // A body that is not JSON at all is reported the same way.
      fail(statusCode, null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
        org.json.JSONObject response)
    {
      // The HTTP status becomes the error code; a status of 0 turns into 1005 inside fail.
      fail(statusCode, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
        JSONArray response)
    {
      fail(statusCode, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable)
    {
      fail(statusCode, throwable);
    }
  }
}
