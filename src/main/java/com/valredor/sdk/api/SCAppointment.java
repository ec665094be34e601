/*
 * Validates a symptom record, sends it to the server as add, modify or delete, and fetches paged
 * appointment lists from the server or the local database. All results go back through mInterface:
 * onSuccess, onFailure and onFinish. An add or modify that has attachments takes two requests. The
 * files are uploaded first, then analyzeAddFileResponse swaps in the server's attachment entries
 * and posts the record. Between these two requests, isAddData and mBasicSymptomsModel carry the
 * state, so a second add, modify or delete started before the first response arrives overwrites
 * what the pending callback will use. Server results are also written to the local database on
 * mSQLExecutorService, and the caller is not made to wait for that write.
 */
package com.valredor.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valredor.sdk.api.inter.SCAppointmentInterface;
import com.valredor.sdk.base.SCBaseAPI;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.model.SCBasicSymptomsAttachModel;
import com.valredor.sdk.model.SCBasicSymptomsAttachModelDao;
import com.valredor.sdk.model.SCBasicSymptomsModel;
import com.valredor.sdk.model.SCBasicSymptomsModelDao;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.net.base.JsonHttpResponseHandler;
import com.valredor.sdk.net.base.RequestParams;
import com.valredor.sdk.openapi.SCEnum.STYLE_GETDATA;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.utils.SCLog;
import com.valredor.sdk.utils.SCUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "deprecation" })
public class SCAppointment extends SCBaseAPI implements SCAppointmentInterface
{
  // The record being worked on, kept across an async request. addFileToServer sets it so
  // analyzeAddFileResponse can attach the uploaded files and post it. deleteDataFromServer sets it
  // so checkDeleteResponse knows which local rows to remove.
  private SCBasicSymptomsModel mBasicSymptomsModel;

  // Chooses the endpoint for the follow-up request after an upload. addAppointment sets it to true
  // and modifyAppointment sets it to false, before any request is sent.
  private boolean isAddData = false;

  // Upper limit on attachments per record, enforced in checkAddValue. A list of 7 files is
  // rejected with code 1081 before any upload starts.
  private final int mAttachCount = 6;

  // The five handlers are built once in the constructor and reused for every request of their
  // kind. They differ only in how a JSON object success body is handled: upload, add/modify/get,
  // or delete.
  private JsonHttpResponseHandler mUploadFileJsonHttpResponseHandler, mAddDataJsonHttpResponseHandler,
      mModifyDataJsonHttpResponseHandler, mGetDataJsonHttpResponseHandler,
      mDeleteDataJsonHttpResponseHandler;

  public SCAppointment(Context context)
  {
    super(context);

    // Upload handler. A JSON body goes to analyzeAddFileResponse, which then sends the record
    // itself. Every failure form is reported through onFailure with the shared mScError.
    mUploadFileJsonHttpResponseHandler = new JsonHttpResponseHandler()
    {
      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response)
      {
        analyzeAddFileResponse(response);
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, String response)
      {
        // A plain string body has nothing to parse, so success is reported with no data list.
        mInterface.onSuccess(null, mScSuccess, null);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable)
      {
        mInterface.onFailure(null, mScError, throwable);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable,
          JSONArray errorResponse)
      {
        mInterface.onFailure(null, mScError, throwable);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable,
          JSONObject errorResponse)
      {
        mInterface.onFailure(null, mScError, throwable);
      }

      @Override
      public void onFinish()
      {
        mInterface.onFinish(mScSuccess, mScError);
      }
    };

    // Add handler. A JSON body goes to analyzeResponse, which both returns the parsed list and
    // queues it for local storage.
    mAddDataJsonHttpResponseHandler = new JsonHttpResponseHandler()
    {
      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response)
      {
        analyzeResponse(response);
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, String response)
      {
        mInterface.onSuccess(null, mScSuccess, null);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable)
      {
        mInterface.onFailure(null, mScError, throwable);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable,
          JSONArray errorResponse)
      {
        mInterface.onFailure(null, mScError, throwable);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable,
          JSONObject errorResponse)
      {
        mInterface.onFailure(null, mScError, throwable);
      }

      @Override
      public void onFinish()
      {
        mInterface.onFinish(mScSuccess, mScError);
      }
    };

    // Modify handler. It has the same routing as the add handler, so a modify response is parsed
    // and stored locally in the same way.
    mModifyDataJsonHttpResponseHandler = new JsonHttpResponseHandler()
    {
      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response)
      {
        analyzeResponse(response);
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, String response)
      {
        mInterface.onSuccess(null, mScSuccess, null);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable)
      {
        mInterface.onFailure(null, mScError, throwable);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable,
          JSONArray errorResponse)
      {
        mInterface.onFailure(null, mScError, throwable);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable,
          JSONObject errorResponse)
      {
        mInterface.onFailure(null, mScError, throwable);
      }

      @Override
      public void onFinish()
      {
        mInterface.onFinish(mScSuccess, mScError);
      }
    };

    // Get handler, used by every getDataFromServer request. Its JSON body also goes through
    // analyzeResponse.
    mGetDataJsonHttpResponseHandler = new JsonHttpResponseHandler()
    {
      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response)
      {
        analyzeResponse(response);
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, String response)
      {
        mInterface.onSuccess(null, mScSuccess, null);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable)
      {
        mInterface.onFailure(null, mScError, throwable);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable,
          JSONArray errorResponse)
      {
        mInterface.onFailure(null, mScError, throwable);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable,
          JSONObject errorResponse)
      {
        mInterface.onFailure(null, mScError, throwable);
      }

      @Override
      public void onFinish()
      {
        mInterface.onFinish(mScSuccess, mScError);
      }
    };

    // Delete handler. The JSON body must pass the status check in checkDeleteResponse before local
    // rows are removed and success is reported.
    mDeleteDataJsonHttpResponseHandler = new JsonHttpResponseHandler()
    {
      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response)
      {
        checkDeleteResponse(response);
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, String response)
      {
        mInterface.onSuccess(null, mScSuccess, null);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable)
      {
        mInterface.onFailure(null, mScError, throwable);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable,
          JSONArray errorResponse)
      {
        mInterface.onFailure(null, mScError, throwable);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable,
          JSONObject errorResponse)
      {
        mInterface.onFailure(null, mScError, throwable);
      }

      @Override
      public void onFinish()
      {
        mInterface.onFinish(mScSuccess, mScError);
      }
    };
  }

  // Every handler reads mInterface when its response arrives rather than when the request is made.
  // Replacing the interface while a request is in flight sends that result to the new one.
  @Override
  public void setScResultInterface(SCResultInterface scResultInterface)
  {
    mInterface = scResultInterface;
  }

  // Server styles go through addAllDataToServer. LOCALONLY and any other style fail through
  // addError, because adding is only supported against the server. Validation, the unsupported
  // style and send errors all end in errorHappen, so nothing is thrown to the caller.
  @Override
  public void addAppointment(SCBaseModel addModel, STYLE_GETDATA style)
  {
    try
    {
      checkContextAndCallBack();

      checkAddValue(addModel);

      // This has to be set before sending, because analyzeAddFileResponse reads it later to pick
      // the add endpoint after an upload.
      isAddData = true;

      switch (style)
      {
      case LOCALONLY:
        // addError always throws, so this break is never reached. The exception is caught below.
        addError();
        break;

      case SERVERONLY:
        addAllDataToServer(addModel);
        break;

      case LOCALANDSERVER:
        addAllDataToServer(addModel);
        break;

      default:
        addError();
        break;
      }
    }
    catch (SCException scException)
    {
      // The catches are ordered most specific first. Any exception, including a ClassCastException
      // from a model of the wrong type, ends here instead of reaching the caller.
      errorHappen(scException);
    }
    catch (UnsupportedEncodingException unsupportedEncodingException)
    {
      errorHappen(unsupportedEncodingException);
    }
    catch (Exception exception)
    {
      errorHappen(exception);
    }
  }

  @Override
  public void addAppointment(List<?> models, STYLE_GETDATA style)
  {

  }

  // Works like addAppointment, but the record must also carry a BasicSymptomsId, and the modify
  // endpoint is used. That endpoint is used directly when there are no attachments, or after the
  // upload when there are.
  @Override
  public void modifyAppointment(SCBaseModel modifyModel, STYLE_GETDATA style)
  {
    try
    {
      checkContextAndCallBack();

      checkModifyValue(modifyModel);

      // Cleared here so that a pending upload callback from this call chooses modifyDataToServer.
      isAddData = false;

      switch (style)
      {
      case LOCALONLY:

        modifyError();

        break;

      case SERVERONLY:

        addAllDataToServer(modifyModel);

        break;

      case LOCALANDSERVER:

        addAllDataToServer(modifyModel);

        break;

      default:

        modifyError();

        break;
      }
    }
    catch (SCException scException)
    {
      errorHappen(scException);
    }
    catch (UnsupportedEncodingException unsupportedEncodingException)
    {
      errorHappen(unsupportedEncodingException);
    }
    catch (Exception exception)
    {
      errorHappen(exception);
    }
  }

  @Override
  public void modifyAppointment(List<?> modifyModels, STYLE_GETDATA style)
  {

  }

  // Only the id is checked. Server styles send a delete request, and the local rows are removed
  // later in checkDeleteResponse once the server reports status "000". LOCALONLY and unknown
  // styles fail through deleteError.
  @Override
  public void deleteAppointment(SCBaseModel deleteModel, STYLE_GETDATA style)
  {
    try
    {
      checkContextAndCallBack();

      checkDeleteDataValue(deleteModel);

      switch (style)
      {
      case LOCALONLY:

        deleteError();

        break;

      case SERVERONLY:

        deleteDataFromServer(deleteModel);

        break;

      case LOCALANDSERVER:

        deleteDataFromServer(deleteModel);

        break;

      default:

        deleteError();

        break;
      }
    }
    catch (SCException scException)
    {
      errorHappen(scException);
    }
    catch (UnsupportedEncodingException unsupportedEncodingException)
    {
      errorHappen(unsupportedEncodingException);
    }
    catch (Exception exception)
    {
      errorHappen(exception);
    }
  }

  @Override
  public void deleteAppointment(List<?> deleteModels, STYLE_GETDATA style)
  {

  }

  @Override
  public void getAppointment(SCBaseModel getModel, STYLE_GETDATA style)
  {

  }

  // This overload always asks for bookingStatus 1.
  @Override
  public void getAppointment(SCBaseModel getModel, int start, int end, STYLE_GETDATA style)
  {
    getAppointment(getModel, start, end, style, 1);
  }

  @Override
  public void getAppointment(SCBaseModel getModel, int start, int end, String beginDate,
      String endDate, STYLE_GETDATA style)
  {

  }

  // The code is stored on mScError before throwing, so errorHappen and the failure callbacks can
  // report it. The message comes from the SCErrorCode table for the same code.
  private void addError() throws SCException
  {
    mScError.setErrorCode(1011);

    throw new SCException(SCConstants.SCErrorCode.get(1011).toString());
  }

  private void modifyError() throws SCException
  {
    mScError.setErrorCode(1010);

    throw new SCException(SCConstants.SCErrorCode.get(1010).toString());
  }

  private void deleteError() throws SCException
  {
    mScError.setErrorCode(1016);

    throw new SCException(SCConstants.SCErrorCode.get(1016).toString());
  }

  /**
   * check add value
   * 
   * @param addModel
   * @throws Exception
   */
  private void checkAddValue(SCBaseModel addModel) throws Exception
  {
    // Checks run in order and stop at the first failure. Each failure stores its code on mScError
    // and throws an SCException with the matching message. For example, a null model gives 1077,
    // and a model with a user id but an empty record date gives 1090.
    try
    {
      if (addModel == null)
      {
        mScError.setErrorCode(1077);

        throw new SCException(SCConstants.SCErrorCode.get(1077).toString());
      }

      // A model that is not an SCBasicSymptomsModel throws ClassCastException here, which the
      // public methods report as a general exception.
      SCBasicSymptomsModel basicSymptomsModel = (SCBasicSymptomsModel) addModel;
      if (basicSymptomsModel.getUserId() == null
          || TextUtils.isEmpty(basicSymptomsModel.getUserId()))
      {
        mScError.setErrorCode(1078);

        throw new SCException(SCConstants.SCErrorCode.get(1078).toString());
      }

      if (basicSymptomsModel.getSymptomsDescription() == null
          || TextUtils.isEmpty(basicSymptomsModel.getUserId()))
      {
        mScError.setErrorCode(1079);

        throw new SCException(SCConstants.SCErrorCode.get(1079).toString());
      }

      if (basicSymptomsModel.getRecordDate() == null
          || TextUtils.isEmpty(basicSymptomsModel.getRecordDate()))
      {
        mScError.setErrorCode(1090);

        throw new SCException(SCConstants.SCErrorCode.get(1090).toString());
      }

      // A null attachment list is allowed and means no upload. When a list is present, its size is
      // checked first, then each entry must be non-null and have a non-empty file path.
      if (basicSymptomsModel.getSymptomAttachFiles() != null)
      {
        if (basicSymptomsModel.getSymptomAttachFiles().size() > mAttachCount)
        {
          mScError.setErrorCode(1081);

          throw new SCException(SCConstants.SCErrorCode.get(1081).toString());
        }

        for (int i = 0; i < basicSymptomsModel.getSymptomAttachFiles().size(); i++)
        {
          SCBasicSymptomsAttachModel basicSymptomsAttachModel = basicSymptomsModel
              .getSymptomAttachFiles().get(i);
          if (basicSymptomsAttachModel == null)
          {
            mScError.setErrorCode(1079);

            throw new SCException(SCConstants.SCErrorCode.get(1079).toString());
          }

          if (basicSymptomsAttachModel.getSymptomsAttachUrl() == null
              || TextUtils.isEmpty(basicSymptomsAttachModel.getSymptomsAttachUrl()))
          {
            mScError.setErrorCode(1080);

            throw new SCException(SCConstants.SCErrorCode.get(1080).toString());
          }
        }
      }
    }
    catch (Exception exception)
    {
      throw exception;
    }
  }

  /**
   * check modify value
   * 
   * @param modifyModel
   * @throws Exception
   */
  private void checkModifyValue(SCBaseModel modifyModel) throws Exception
  {
    // Applies every add rule first, then also requires a non-empty BasicSymptomsId, because the
    // modify request addresses the record by that id. A missing id gives 1082.
    try
    {
      checkAddValue(modifyModel);

      SCBasicSymptomsModel basicSymptomsModel = (SCBasicSymptomsModel) modifyModel;
      if (basicSymptomsModel.getBasicSymptomsId() == null
          || TextUtils.isEmpty(basicSymptomsModel.getBasicSymptomsId()))
      {
        mScError.setErrorCode(1082);

        throw new SCException(SCConstants.SCErrorCode.get(1082).toString());
      }
    }
    catch (Exception exception)
    {
      throw exception;
    }
  }

  /**
   * add all data to server
   * 
   * @param addModel
   * @throws Exception
   */
  private void addAllDataToServer(SCBaseModel addModel) throws Exception
  {
    SCBasicSymptomsModel basicSymptomsModel = (SCBasicSymptomsModel) addModel;
    // With attachments, the files are uploaded first and the record is sent later from
    // analyzeAddFileResponse. Without attachments, the record is sent straight away, to the add or
    // the modify endpoint as isAddData says.
    if (basicSymptomsModel.getSymptomAttachFiles() != null
        && basicSymptomsModel.getSymptomAttachFiles().size() != 0)
    {
      addFileToServer(addModel);
    }
    else if (isAddData)
    {
      addDataToServer(basicSymptomsModel);
    }
    else
    {
      modifyDataToServer(basicSymptomsModel);
    }
  }

  /**
   * add file to server
   * 
   * @param addModel
   * @throws Exception
   */

  private void addFileToServer(SCBaseModel addModel) throws Exception
  {
    // The model is kept in mBasicSymptomsModel so the upload callback can complete it. Each
    // attachment path is wrapped as a File without checking here that it exists.
    try
    {
      mBasicSymptomsModel = (SCBasicSymptomsModel) addModel;
      RequestParams requestParams = new RequestParams();
      for (int i = 0; i < mBasicSymptomsModel.getSymptomAttachFiles().size(); i++)
      {
        SCBasicSymptomsAttachModel attachModel = mBasicSymptomsModel.getSymptomAttachFiles().get(i);

        // Upload parts are named File0, File1 and so on, in list order. checkAddValue has already
        // limited their number to mAttachCount.
        requestParams.put("File" + i, new File(attachModel.getSymptomsAttachUrl()));
      }

      // The user id travels with the upload. The response handler then continues with the add or
      // modify request.
      SCNetHttpAPI.getInstance().uploadSymptomFile(requestParams, mUploadFileJsonHttpResponseHandler,
          mBasicSymptomsModel.getUserId());
    }
    catch (UnsupportedEncodingException unsupportedEncodingException)
    {
      throw unsupportedEncodingException;
    }
    catch (Exception exception)
    {
      throw exception;
    }
  }

  /**
   * add data to server
   * 
   * @param addModel
   * @throws Exception
   */
  private void addDataToServer(SCBaseModel addModel) throws Exception
  {
    try
    {
      // The whole model is serialised with fastjson as a UTF-8 JSON body. When called after an
      // upload, the attachment list in that body is the one the server returned, not the local
      // paths.
      StringEntity stringEntity = new StringEntity(JSON.toJSONString(addModel), HTTP.UTF_8);

      stringEntity.setContentType("application/json");

      SCNetHttpAPI.getInstance().addSymptomData(stringEntity, mAddDataJsonHttpResponseHandler,
          mContext);
    }
    catch (UnsupportedEncodingException unsupportedEncodingException)
    {
      throw unsupportedEncodingException;
    }
    catch (Exception exception)
    {
      throw exception;
    }
  }

  // Reads the upload result as a JSON array, one object per stored file, and turns each object
  // into an attachment model. For example, uploading File0 and File1 and getting back 2 objects
  // gives a list of 2 models. That list then replaces the record's attachments before the add or
  // modify request. Any parse or send failure is reported through errorHappen.
  private void analyzeAddFileResponse(JSONObject response)
  {
    try
    {
      Log.e("appointment:", response.toString());

      JSONArray jsonArray = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(
          response, mScError, mScSuccess);

      List<SCBasicSymptomsAttachModel> modelList = new ArrayList<SCBasicSymptomsAttachModel>();
      for (int i = 0; i < jsonArray.length(); i++)
      {
        JSONObject jsonObject = jsonArray.getJSONObject(i);

        SCBasicSymptomsAttachModel basicSymptomsAttachModel = JSON.parseObject(
            jsonObject.toString(), SCBasicSymptomsAttachModel.class);
        modelList.add(basicSymptomsAttachModel);
      }

      // The local-path entries are dropped at this point, so the record sent next carries only
      // what the server returned.
      mBasicSymptomsModel.setSymptomAttachFiles(modelList);

      if (isAddData)
      {
        addDataToServer(mBasicSymptomsModel);
      }
      else
      {
        modifyDataToServer(mBasicSymptomsModel);
      }
    }
    catch (SCException scException)
    {
      errorHappen(scException);
    }
    catch (JSONException jsonException)
    {
      errorHappen(jsonException);
    }
    catch (Exception exception)
    {
      errorHappen(exception);
    }
  }

  // Shared by the add, modify and get handlers. Each array element is parsed as an
  // SCAppointmentModel for the caller. The same raw array is also queued on mSQLExecutorService,
  // where it is stored as SCBasicSymptomsModel rows. onSuccess is called without waiting for that
  // database work.
  private void analyzeResponse(JSONObject response)
  {
    try
    {
      JSONArray jsonArray = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(
          response, mScError, mScSuccess);

      List<SCAppointmentModel> modelList = new ArrayList<SCAppointmentModel>();
      for (int i = 0; i < jsonArray.length(); i++)
      {
        JSONObject jsonObject = jsonArray.getJSONObject(i);

        SCAppointmentModel appointmentModel = JSON.parseObject(jsonObject.toString(),
            SCAppointmentModel.class);
        modelList.add(appointmentModel);
      }

      TaskWithResult aTaskWithResult = new TaskWithResult(jsonArray);
      // mFuture keeps only the most recent save task; earlier ones keep running but are no longer
      // referenced here.
      mFuture = mSQLExecutorService.submit(aTaskWithResult);

      mInterface.onSuccess(modelList, mScSuccess, null);
    }
    catch (SCException scException)
    {
      errorHappen(scException);
    }
    catch (JSONException jsonException)
    {
      errorHappen(jsonException);
    }
    catch (Exception exception)
    {
      errorHappen(exception);
    }
  }

  /**
   * save info to local
   * 
   * @param symptomsModel
   * @throws Exception
   */
  private void saveInfoToLocal(SCBasicSymptomsModel symptomsModel) throws Exception
  {
    // Upsert keyed on BasicSymptomsId. If matching rows exist, the model takes a matching row's
    // local primary key and is written with update. Otherwise it is inserted as a new row. A null
    // model is ignored.
    if (symptomsModel != null)
    {
      try
      {
        SCBasicSymptomsModelDao basicSymptomsModelDao = SCDBHelper.getmInstance(mContext)
            .getmDaoSession().getSCBasicSymptomsModelDao();

        List<SCBasicSymptomsModel> symptomsModels = basicSymptomsModelDao.queryBuilder()
            .where(SCBasicSymptomsModelDao.Properties.BasicSymptomsId.eq(symptomsModel.getBasicSymptomsId())).
            list();
        if (symptomsModels != null && symptomsModels.size() > 0)
        {
          for (int i = 0; i < symptomsModels.size(); i++)
          {
            symptomsModel.setId(symptomsModels.get(0).getId());

            basicSymptomsModelDao.update(symptomsModel);
          }
        }
        else
        {
          basicSymptomsModelDao.insert(symptomsModel);
        }

        // Attachments are saved after the parent row, using the parent's BasicSymptomsId as their
        // link.
        saveDetailInfoToLocal(symptomsModel);
      }
      catch (Exception exception)
      {
        throw exception;
      }
    }
  }

  /**
   * save detail info to local
   * 
   * @param symptomsModel
   * @throws Exception
   */
  private void saveDetailInfoToLocal(SCBasicSymptomsModel symptomsModel) throws Exception
  {
    // Each attachment is tagged with the parent's BasicSymptomsId, then upserted by
    // RecordAttachId: rows with that id are updated, and an unseen id is inserted. A null
    // attachment list throws NullPointerException at size(), which propagates to the caller.
    if (symptomsModel != null)
    {
      try
      {
        List<SCBasicSymptomsAttachModel> symptomsAttachModels = symptomsModel
            .getSymptomAttachFiles();
        for (int i = 0; i < symptomsAttachModels.size(); i++)
        {
          SCBasicSymptomsAttachModel basicSymptomsAttachModel = symptomsAttachModels.get(i);
          // This link is what getDetailFromLocal and deleteDetailAttachFromLocal later query on.
          basicSymptomsAttachModel.setBasicSymptomsId(symptomsModel.getBasicSymptomsId());

          SCBasicSymptomsAttachModelDao basicSymptomsAttachModelDao = SCDBHelper.getmInstance(
              mContext).getmDaoSession().getSCBasicSymptomsAttachModelDao();

          List<SCBasicSymptomsAttachModel> attachModels = basicSymptomsAttachModelDao
              .queryBuilder()
              .where(
                  SCBasicSymptomsAttachModelDao.Properties.RecordAttachId
                      .eq(basicSymptomsAttachModel.getRecordAttachId())).list();

          if (attachModels != null && attachModels.size() > 0)
          {
            for (int j = 0; j < attachModels.size(); j++)
            {
              basicSymptomsAttachModel.setId(attachModels.get(j).getId());

              basicSymptomsAttachModelDao.update(basicSymptomsAttachModel);
            }
          }
          else
          {
            basicSymptomsAttachModelDao.insert(basicSymptomsAttachModel);
          }
        }
      }
      catch (Exception exception)
      {
        throw exception;
      }
    }
  }

  /**
   * modify data to server
   * 
   * @param modifyModel
   * @throws Exception
   */
  private void modifyDataToServer(SCBaseModel modifyModel) throws Exception
  {
    try
    {
      // The body is the full model. The id is also passed separately, so the endpoint can address
      // the record being changed.
      StringEntity stringEntity = new StringEntity(JSON.toJSONString(modifyModel), HTTP.UTF_8);

      stringEntity.setContentType("application/json");

      String id = ((SCBasicSymptomsModel) modifyModel).getBasicSymptomsId();

      SCNetHttpAPI.getInstance().modifySymptomData(stringEntity,
          mModifyDataJsonHttpResponseHandler, mContext, id);
    }
    catch (UnsupportedEncodingException unsupportedEncodingException)
    {
      throw unsupportedEncodingException;
    }
    catch (SCException scException)
    {
      throw scException;
    }
    catch (Exception exception)
    {
      throw exception;
    }
  }

  /**
   * get info from local
   * 
   * @throws Exception
   */
  private void getDataFromLocal(int start, int end, String personId) throws Exception
  {
    // Pages are numbered from 1. start is the page number and end is the page size, applied to
    // this person's rows sorted newest RecordDate first. The page, with attachments filled in,
    // goes straight to onSuccess.
    try
    {
      SCBasicSymptomsModelDao basicSymptomsModelDao = SCDBHelper.getmInstance(mContext)
          .getmDaoSession().getSCBasicSymptomsModelDao();

      List<SCBasicSymptomsModel> symptomsModels = basicSymptomsModelDao.queryBuilder()
          .where(SCBasicSymptomsModelDao.Properties.UserId.eq(personId))
          .orderDesc(SCBasicSymptomsModelDao.Properties.RecordDate).
          list();

      List<SCBasicSymptomsModel> symptomsList = new ArrayList<SCBasicSymptomsModel>();
      // For example, start 2 and end 10 cover indices 10 to 19. With 15 stored rows, only indices
      // 10 to 14 exist, so 5 records are returned.
      for (int i = end * (start - 1); i < end * start; i++)
      {
        if (i < symptomsModels.size())
        {
          symptomsList.add(symptomsModels.get(i));
        }
      }

      symptomsList = getDetailFromLocal(symptomsList);

      mInterface.onSuccess(symptomsList, mScSuccess, null);
    }
    catch (Exception exception)
    {
      throw exception;
    }
  }

  /**
   * get detail from local
   * 
   * @param localList
   * @return
   * @throws Exception
   */
  private List<SCBasicSymptomsModel> getDetailFromLocal(List<SCBasicSymptomsModel> localList)
      throws Exception
  {
    // Runs one attachment query per record, matched on BasicSymptomsId. The result replaces that
    // record's attachment list, and an empty result gives an empty list. Records keep their input
    // order.
    List<SCBasicSymptomsModel> symptomsModels = new ArrayList<SCBasicSymptomsModel>();
    try
    {
      for (int i = 0; i < localList.size(); i++)
      {
        SCBasicSymptomsModel localModel = localList.get(i);

        SCBasicSymptomsAttachModelDao basicSymptomsAttachModelDao = SCDBHelper.getmInstance(
            mContext).getmDaoSession().getSCBasicSymptomsAttachModelDao();

        List<SCBasicSymptomsAttachModel> attachModels = basicSymptomsAttachModelDao.queryBuilder()
            .where(
                SCBasicSymptomsAttachModelDao.Properties.BasicSymptomsId.eq(localModel
                    .getBasicSymptomsId())).list();

        localModel.setSymptomAttachFiles(attachModels);

        symptomsModels.add(localModel);
      }

      return symptomsModels;
    }
    catch (Exception exception)
    {
      throw exception;
    }
  }

  /**
   * get info from server
   * 
   * @param start
   * @param end
   * @param personId
   * @throws Exception
   */
  private void getDataFromServer(int start, int end, String personId) throws Exception
  {
    try
    {
      if (!SCUtil.isNetworkConnected(mContext))
      {
        mScError.setErrorCode(1005);

        mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());

        getDataFromLocal(start, end, personId);
      }
      else
      {
        RequestParams params = new RequestParams();
        params.put("personId", personId);
        params.put("page", start);
        params.put("count", end);

        SCNetHttpAPI.getInstance().getAppointment(params, mGetDataJsonHttpResponseHandler);
      }
    }
    catch (Exception exception)
    {
      throw exception;
    }
  }

  private void getDataFromServer(int start, int end, String personId, int bookingStatus)
      throws Exception
  {
    // When there is no network, code 1005 and its reason are stored on mScError, but the caller
    // still gets the local page through onSuccess instead of a failure. When online, page and
    // count are sent with the same meaning as start and end in getDataFromLocal.
    try
    {
      if (!SCUtil.isNetworkConnected(mContext))
      {
        mScError.setErrorCode(1005);

        mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());

        getDataFromLocal(start, end, personId);
      }
      else
      {
        RequestParams params = new RequestParams();
        params.put("personId", personId);
        params.put("bookingStatus", bookingStatus);
        params.put("page", start);
        params.put("count", end);

        SCNetHttpAPI.getInstance().getAppointment(params, mGetDataJsonHttpResponseHandler);
      }
    }
    catch (Exception exception)
    {
      throw exception;
    }
  }

  private void getDataFromServer(int start, int end, String personId, int bookingStatus,
      String userName) throws Exception
  {
    // Same as the bookingStatus variant, with userName added to the server request. The offline
    // fallback filters by personId only and ignores bookingStatus and userName.
    try
    {
      if (!SCUtil.isNetworkConnected(mContext))
      {
        mScError.setErrorCode(1005);

        mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());

        getDataFromLocal(start, end, personId);
      }
      else
      {
        RequestParams params = new RequestParams();
        params.put("personId", personId);
        params.put("bookingStatus", bookingStatus);
        params.put("userName", userName);
        params.put("page", start);
        params.put("count", end);

        SCNetHttpAPI.getInstance().getAppointment(params, mGetDataJsonHttpResponseHandler);
      }
    }
    catch (Exception exception)
    {
      throw exception;
    }
  }

  /**
   * delete value check
   * 
   * @param deleteModel
   * @throws Exception
   */
  private void checkDeleteDataValue(SCBaseModel deleteModel) throws Exception
  {
    // Delete needs only a non-empty BasicSymptomsId, with 1082 when it is missing. A model of
    // another type fails on the cast.
    try
    {
      SCBasicSymptomsModel basicSymptomsModel = (SCBasicSymptomsModel) deleteModel;
      if (basicSymptomsModel.getBasicSymptomsId() == null
          || TextUtils.isEmpty(basicSymptomsModel.getBasicSymptomsId()))
      {
        mScError.setErrorCode(1082);

        throw new SCException(SCConstants.SCErrorCode.get(1082).toString());
      }
    }
    catch (Exception exception)
    {
      throw exception;
    }
  }

  /**
   * delete data from server
   * 
   * @param deleteModel
   * @throws Exception
   */
  private void deleteDataFromServer(SCBaseModel deleteModel) throws Exception
  {
    try
    {
      // Stored before sending so that checkDeleteResponse can remove the matching local rows once
      // the server confirms.
      mBasicSymptomsModel = (SCBasicSymptomsModel) deleteModel;

      String id = mBasicSymptomsModel.getBasicSymptomsId();
      if (id == null || TextUtils.isEmpty(id))
      {
        mScError.setErrorCode(1082);

        throw new SCException(SCConstants.SCErrorCode.get(1082).toString());
      }

      SCNetHttpAPI.getInstance().deleteSymptomData(mDeleteDataJsonHttpResponseHandler, mContext, id);
    }
    catch (SCException scException)
    {
      throw scException;
    }
    catch (Exception exception)
    {
      throw exception;
    }
  }

  // Reads syb_status from the response. "000" means the server deleted the record: the local rows
  // are removed and success code 3000 is reported. Any other status is parsed as an integer error
  // code, so "042" becomes 42 and is stored on mScError. A non-numeric status fails as
  // NumberFormatException and a missing key as JSONException, and both end in errorHappen.
  private void checkDeleteResponse(JSONObject response)
  {
    try
    {
      String status = response.getString("syb_status");

      if (status == null || !status.equals("000"))
      {

        int errorCode = Integer.parseInt(status);

        mScError.setErrorCode(errorCode);

        throw new SCException(SCConstants.SCErrorCode.get(errorCode).toString());
      }
      else if (status.equals("000"))
      {
        // Local rows are removed only after the server confirms, so a failed delete request leaves
        // the local copy in place.
        deleteDataFromLocal(mBasicSymptomsModel);

        mScSuccess.setSuccessMessage(SCConstants.SCSuccessCode.get(3000).toString());

        mScSuccess.setSuccessCode(3000);

        mInterface.onSuccess(null, mScSuccess, null);
      }
    }
    catch (NumberFormatException numberFormatException)
    {
      errorHappen(numberFormatException);
    }
    catch (JSONException jsonException)
    {
      errorHappen(jsonException);
    }
    catch (SCException scException)
    {
      errorHappen(scException);
    }
    catch (Exception exception)
    {
      errorHappen(exception);
    }
  }

  /**
   * delete data from local
   * 
   * @param deleteModel
   * @throws Exception
   */
  private void deleteDataFromLocal(SCBasicSymptomsModel deleteModel) throws Exception
  {
    // Removes every local row with this BasicSymptomsId, and then the attachments linked to that
    // id. A null model does nothing.
    if (deleteModel != null)
    {
      try
      {
        SCBasicSymptomsModelDao basicSymptomsModelDao = SCDBHelper.getmInstance(mContext)
            .getmDaoSession().getSCBasicSymptomsModelDao();

        String basicSymptomsId = deleteModel.getBasicSymptomsId();

        List<SCBasicSymptomsModel> symptomsModels = basicSymptomsModelDao.queryBuilder()
            .where(SCBasicSymptomsModelDao.Properties.BasicSymptomsId.eq(basicSymptomsId)).list();
        if (symptomsModels != null && symptomsModels.size() > 0)
        {
          for (int i = 0; i < symptomsModels.size(); i++)
          {
            basicSymptomsModelDao.delete(symptomsModels.get(i));
          }
        }

        deleteDetailAttachFromLocal(deleteModel);
      }
      catch (Exception exception)
      {
        throw exception;
      }
    }
  }

  /**
   * delete detail attach model from local
   * 
   * @param deleteModel
   * @throws Exception
   */
  private void deleteDetailAttachFromLocal(SCBasicSymptomsModel deleteModel) throws Exception
  {
    if (deleteModel != null)
    {
      try
      {
        // Attachments are matched by parent id, not by RecordAttachId, so all of the record's
        // attachments go, including any not known to the server.
        SCBasicSymptomsAttachModelDao basicSymptomsAttachModelDao = SCDBHelper.getmInstance(
            mContext).getmDaoSession().getSCBasicSymptomsAttachModelDao();

        String id = deleteModel.getBasicSymptomsId();

        List<SCBasicSymptomsAttachModel> attachModels = basicSymptomsAttachModelDao.queryBuilder()
            .where(SCBasicSymptomsAttachModelDao.Properties.BasicSymptomsId.eq(id)).list();
        if (attachModels != null && attachModels.size() > 0)
        {
          for (int i = 0; i < attachModels.size(); i++)
          {
            basicSymptomsAttachModelDao.delete(attachModels.get(i));
          }
        }
      }
      catch (Exception exception)
      {
        throw exception;
      }
    }
  }

  // getModel must be an SCStaffModel with a PersonID, otherwise code 1008 is reported. The
  // bookingStatus is used only for server requests. A null or unknown style reads local data only.
  @Override
  public void getAppointment(SCBaseModel getModel, int start, int end, STYLE_GETDATA style,
      int bookingStatus)
  {
    try
    {
      checkContextAndCallBack();

      if (getModel == null || ((SCStaffModel) getModel).getPersonID() == null)
      {
        mScError.setErrorCode(1008);

        throw new SCException(SCConstants.SCErrorCode.get(1008).toString());
      }

      String personId = ((SCStaffModel) getModel).getPersonID();

      // A zero page number or page size reports success with no list and runs no query.
      if (start == 0 || end == 0)
      {
        mInterface.onSuccess(null, mScSuccess, null);
      }
      else
      {
        if (style == null)
        {
          getDataFromLocal(start, end, personId);
        }
        else switch (style)
        {
        case LOCALONLY:

          getDataFromLocal(start, end, personId);

          break;

        case SERVERONLY:

          getDataFromServer(start, end, personId, bookingStatus);

          break;

        case LOCALANDSERVER:

          // The local page is delivered through onSuccess right away. The server response later
          // calls onSuccess a second time with a list of SCAppointmentModel.
          getDataFromLocal(start, end, personId);
          getDataFromServer(start, end, personId, bookingStatus);

          break;

        default:

          getDataFromLocal(start, end, personId);

          break;
        }
      }
    }
    catch (SCException scException)
    {
      errorHappen(scException);
    }
    catch (Exception exception)
    {
      errorHappen(exception);
    }
  }

  // Same flow as the bookingStatus overload, but server requests also filter by userName. Local
  // reads still filter by PersonID alone.
  @Override
  public void getAppointment(SCBaseModel getModel, int start, int end, STYLE_GETDATA style,
      int bookingStatus, String userName)
  {
    try
    {
      checkContextAndCallBack();

      if (getModel == null || ((SCStaffModel) getModel).getPersonID() == null)
      {
        mScError.setErrorCode(1008);

        throw new SCException(SCConstants.SCErrorCode.get(1008).toString());
      }

      String personId = ((SCStaffModel) getModel).getPersonID();

      if (start == 0 || end == 0)
      {
        mInterface.onSuccess(null, mScSuccess, null);
      }
      else
      {
        if (style == null)
        {
          getDataFromLocal(start, end, personId);
        }
        else switch (style)
        {
        case LOCALONLY:

          getDataFromLocal(start, end, personId);

          break;

        case SERVERONLY:

          getDataFromServer(start, end, personId, bookingStatus, userName);

          break;

        case LOCALANDSERVER:

          getDataFromLocal(start, end, personId);
          getDataFromServer(start, end, personId, bookingStatus, userName);

          break;

        default:

          getDataFromLocal(start, end, personId);

          break;
        }
      }
    }
    catch (SCException scException)
    {
      errorHappen(scException);
    }
    catch (Exception exception)
    {
      errorHappen(exception);
    }
  }

  // Background job that stores a server result array locally. Each element is parsed as
  // SCBasicSymptomsModel and saved with saveInfoToLocal, attachments included. An exception stops
  // the loop, so elements before it stay saved and later ones are skipped. The result is always
  // null.
  private class TaskWithResult implements Callable<String>
  {
    private JSONArray mArray;

    public TaskWithResult(JSONArray jsonArray)
    {
      mArray = jsonArray;
    }

    @Override
    public String call() throws Exception
    {
      try
      {
        for (int i = 0; i < mArray.length(); i++)
        {
          JSONObject jsonObject = mArray.getJSONObject(i);

          SCBasicSymptomsModel basicSymptomsModel = JSON.parseObject(jsonObject.toString(),
              SCBasicSymptomsModel.class);

          saveInfoToLocal(basicSymptomsModel);

          SCLog.i(getClass().toString(),
              "\u4fdd\u5b58\u57fa\u672c\u75c7\u72b6\u4fe1\u606f\u5230\u672c\u5730\u6570\u636e\u5e93");
        }

        return null;
      }
      catch (JSONException jsonException)
      {
        throw jsonException;
      }
      catch (Exception exception)
      {
        throw exception;
      }
    }
  }
}
