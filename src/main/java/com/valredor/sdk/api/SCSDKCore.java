/*
 * Turns a parsed server answer into either data or an error. Status "000" yields the syb_data
 * array. Any other status fills the caller's SCError and is thrown as SCException, so callers pass
 * in SCError and SCSuccess objects and read whichever one was filled.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.exception.SCException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the server's answer envelope {syb_status, syb_message, syb_data}. */
public class SCSDKCore
{
  private static SCSDKCore mInstance;

  public static synchronized SCSDKCore getInstance(Context context)
  {
    if (mInstance == null)
    {
      mInstance = new SCSDKCore();
    }
    return mInstance;
  }

  /**
   * On status "000" fills success (3000) and returns syb_data (empty when absent); otherwise sets
   * the status as error code with its reason and throws.
   */
  public JSONArray getSybDataFromResponseToJsonArray(JSONObject response, SCError error,
      SCSuccess success) throws SCException, JSONException
  {
    String status = response.getString("syb_status");
    if ("000".equals(status))
    {
      success.setSuccessCode(3000);
      success.setSuccessMessage(SCConstants.SCSuccessCode.get(3000));
      JSONArray data = response.optJSONArray("syb_data");
      return data == null ? new JSONArray() : data;
    }

    // Any status other than "000" is read as a number, e.g. "102" gives error code 102.
    int code = Integer.parseInt(status);
    error.setErrorCode(code);
    // isNull covers both a missing key and a JSON null. An empty message falls back to the code's
    // text in SCErrorCode, which is null for a code the map lacks.
    String reason = response.isNull("syb_message") ? "" : response.getString("syb_message");
    if (reason.length() == 0)
    {
      reason = SCConstants.SCErrorCode.get(code);
    }
    error.setStrErrorReason(reason);
    throw new SCException(reason);
  }
}
