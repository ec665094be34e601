package com.valredor.sdk.constants;

import java.util.HashMap;

/** Messages of the SDK's error codes, of every status the server sends, and of success. */
public class SCConstants
{
  public static final HashMap<Integer, String> SCErrorCode = new HashMap<Integer, String>();

  public static final HashMap<Integer, String> SCSuccessCode = new HashMap<Integer, String>();

  static
  {
    SCErrorCode.put(1, "token invalid or expired");
    SCErrorCode.put(100, "missing or wrong parameter");
    SCErrorCode.put(101, "wrong account or password");
    SCErrorCode.put(102, "record not found");
    SCErrorCode.put(103, "already exists");
    SCErrorCode.put(104, "wrong verification code");
    SCErrorCode.put(109, "mobile not registered");
    SCErrorCode.put(202, "content rejected");
    SCErrorCode.put(700, "no permission");
    SCErrorCode.put(1000, "upload failed");
    SCErrorCode.put(1005, "network not connected");
    SCErrorCode.put(1008, "staff person id missing");
    SCErrorCode.put(1010, "modify not supported for this style");
    SCErrorCode.put(1011, "add not supported for this style");
    SCErrorCode.put(1016, "delete not supported for this style");
    SCErrorCode.put(1077, "model is null");
    SCErrorCode.put(1078, "user id missing");
    SCErrorCode.put(1079, "description missing or attachment null");
    SCErrorCode.put(1080, "attachment without url");
    SCErrorCode.put(1081, "more than 6 attachments");
    SCErrorCode.put(1082, "basic symptoms id missing");
    SCErrorCode.put(1090, "record date missing");

    SCSuccessCode.put(3000, "success");
  }
}
