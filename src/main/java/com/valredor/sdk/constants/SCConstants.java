/*
 * Maps numeric codes to user-facing messages: SCErrorCode covers server statuses and the SDK's own
 * error codes, and SCSuccessCode holds the single success code 3000. SCSDKCore and ValredorAPIImpl
 * look messages up here.
 */
package com.valredor.sdk.constants;

import java.util.HashMap;

/** Messages of the SDK's error codes, of every status the server sends, and of success. */
public class SCConstants
{
  public static final HashMap<Integer, String> SCErrorCode = new HashMap<Integer, String>();

  public static final HashMap<Integer, String> SCSuccessCode = new HashMap<Integer, String>();

  /**
   * Filled once at class load. The maps are public and mutable, and get returns null for a code
   * with no entry, e.g. 105.
   */
  static
  {
    SCErrorCode.put(1, "登录已失效，请重新登录");
    SCErrorCode.put(100, "参数缺失或错误");
    SCErrorCode.put(101, "账号或密码错误");
    SCErrorCode.put(102, "记录不存在");
    SCErrorCode.put(103, "已存在");
    SCErrorCode.put(104, "验证码错误");
    SCErrorCode.put(109, "该手机号未注册");
    SCErrorCode.put(202, "内容不符合要求");
    SCErrorCode.put(700, "没有权限");
    SCErrorCode.put(1000, "上传失败");
    SCErrorCode.put(1005, "网络未连接");
    SCErrorCode.put(1008, "缺少员工编号");
    SCErrorCode.put(1010, "该类型不支持修改");
    SCErrorCode.put(1011, "该类型不支持添加");
    SCErrorCode.put(1016, "该类型不支持删除");
    SCErrorCode.put(1077, "数据为空");
    SCErrorCode.put(1078, "缺少用户编号");
    SCErrorCode.put(1079, "缺少描述或附件为空");
    SCErrorCode.put(1080, "附件缺少地址");
    SCErrorCode.put(1081, "附件不能超过6个");
    SCErrorCode.put(1082, "缺少症状编号");
    SCErrorCode.put(1090, "缺少记录日期");

    SCSuccessCode.put(3000, "成功");
  }
}
