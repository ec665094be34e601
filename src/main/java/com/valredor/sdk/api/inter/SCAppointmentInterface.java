/*
 * Declares the symptom and appointment operations an implementation offers. Add, modify and delete
 * take either one model or a list. The getAppointment overloads add a start and end range, a date
 * range, a booking status and a user name. Every call takes a STYLE_GETDATA, and results are
 * reported to the interface passed to setScResultInterface.
 */
package com.valredor.sdk.api.inter;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.openapi.SCEnum.STYLE_GETDATA;
import com.valredor.sdk.openapi.SCResultInterface;

import java.util.List;

/** Symptom records: add, modify, delete and read, each reporting to the set result interface. */
public interface SCAppointmentInterface
{
  void setScResultInterface(SCResultInterface scResultInterface);

  void addAppointment(SCBaseModel addModel, STYLE_GETDATA style);

  void addAppointment(List<?> models, STYLE_GETDATA style);

  void modifyAppointment(SCBaseModel modifyModel, STYLE_GETDATA style);

  void modifyAppointment(List<?> modifyModels, STYLE_GETDATA style);

  void deleteAppointment(SCBaseModel deleteModel, STYLE_GETDATA style);

  void deleteAppointment(List<?> deleteModels, STYLE_GETDATA style);

  void getAppointment(SCBaseModel getModel, STYLE_GETDATA style);

  void getAppointment(SCBaseModel getModel, int start, int end, STYLE_GETDATA style);

  void getAppointment(SCBaseModel getModel, int start, int end, String beginDate, String endDate,
      STYLE_GETDATA style);

  void getAppointment(SCBaseModel getModel, int start, int end, STYLE_GETDATA style,
      int bookingStatus);

  void getAppointment(SCBaseModel getModel, int start, int end, STYLE_GETDATA style,
      int bookingStatus, String userName);
}
