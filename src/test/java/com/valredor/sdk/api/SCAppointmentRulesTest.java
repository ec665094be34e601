/*
 * Checks that SCAppointment rejects bad input with the expected error codes and reads stored
 * symptom records back from the local database, all under Robolectric. Every test gets a fresh
 * SCAppointment wired to a Recorder, which keeps whatever reaches the result interface. Results
 * are posted to the main looper, so each test idles that looper before it looks at the Recorder.
 * storeRows seeds the shared database that the read tests page through.
 */
package com.valredor.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.DaoSession;
import com.valredor.sdk.model.SCBasicSymptomsAttachModel;
import com.valredor.sdk.model.SCBasicSymptomsModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.openapi.SCEnum.STYLE_GETDATA;
import com.valredor.sdk.openapi.SCResultInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SCAppointmentRulesTest
{
  /** Records what reaches the result interface. */
  static class Recorder implements SCResultInterface
  {
    /**
     * The data of each onSuccess call, in arrival order; page() casts an entry back to the list of
     * records it holds.
     */
    final List<Object> successes = new ArrayList<Object>();

    /**
     * Only the error code of each failure is kept, which is all assertFails compares.
     */
    final List<Integer> failures = new ArrayList<Integer>();

    /**
     * Counts onFinish calls; no test here reads it.
     */
    int finishes;

    @Override
    public <T> void onSuccess(T data, SCSuccess success, SCError error)
    {
      successes.add(data);
    }

    @Override
    public void onFinish(SCSuccess success, SCError error)
    {
      finishes++;
    }

    @Override
    public void onFailure(SCSuccess success, SCError error, Throwable throwable)
    {
      failures.add(error.getErrorCode());
    }

    @Override
    public void onCancle(SCSuccess success, SCError error)
    {
    }
  }

  private Context context;

  private SCAppointment appointment;

  private Recorder recorder;

  /**
   * Runs before every test, so the Recorder lists always start empty and no SCAppointment is
   * shared between tests.
   */
  @Before
  public void setUp()
  {
    context = RuntimeEnvironment.getApplication();
    appointment = new SCAppointment(context);
    recorder = new Recorder();
    appointment.setScResultInterface(recorder);
  }

  /**
   * Both id arguments stay null, so a record built here has no basicSymptomsId; the modify and
   * delete tests depend on that.
   */
  static SCBasicSymptomsModel record(String userId, String date)
  {
    return new SCBasicSymptomsModel(null, null, userId, date, null, "cough");
  }

  static SCBasicSymptomsAttachModel attach(String url)
  {
    SCBasicSymptomsAttachModel model = new SCBasicSymptomsAttachModel();
    model.setSymptomsAttachUrl(url);
    return model;
  }

  static SCStaffModel staff(String personId)
  {
    SCStaffModel staff = new SCStaffModel();
    staff.setPersonID(personId);
    return staff;
  }

  /** Only a failure is expected, and only once the main looper runs. */
  private void assertFails(int code)
  {
    // Nothing may have failed yet, which shows the failure is posted to the main looper rather
    // than delivered during the call.
    assertEquals(0, recorder.failures.size());
    // Running the queued main-looper work delivers the posted callback; the asserts after it want
    // exactly one failure with this code and no success.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(code), recorder.failures);
    assertEquals(0, recorder.successes.size());
  }

  @Test
  public void addWithoutModelFails1077()
  {
    // The cast makes Java pick the SCBaseModel overload of addAppointment for the null argument.
    appointment.addAppointment((SCBaseModel) null, STYLE_GETDATA.SERVERONLY);
    assertFails(1077);
  }

  @Test
  public void addWithoutUserIdFails1078()
  {
    appointment.addAppointment(record(null, "2016-01-01"), STYLE_GETDATA.SERVERONLY);
    assertFails(1078);
  }

  @Test
  public void attachmentWithoutUrlFails1080()
  {
    SCBasicSymptomsModel model = record("u1", "2016-01-01");
    // The first attachment has a path and the second an empty one, so the empty URL alone has to
    // cause 1080.
    model.setSymptomAttachFiles(List.of(attach("/a.png"), attach("")));
    appointment.addAppointment(model, STYLE_GETDATA.SERVERONLY);
    assertFails(1080);
  }

  @Test
  public void sevenAttachmentsFail1081()
  {
    SCBasicSymptomsModel model = record("u1", "2016-01-01");
    List<SCBasicSymptomsAttachModel> files = new ArrayList<SCBasicSymptomsAttachModel>();
    // Each of the seven attachments has its own non-empty path, so only their number can cause
    // 1081.
    for (int i = 0; i < 7; i++)
    {
      files.add(attach("/" + i + ".png"));
    }
    model.setSymptomAttachFiles(files);
    appointment.addAppointment(model, STYLE_GETDATA.SERVERONLY);
    assertFails(1081);
  }

  @Test
  public void modifyWithoutBasicSymptomsIdFails1082()
  {
    appointment.modifyAppointment(record("u1", "2016-01-01"), STYLE_GETDATA.SERVERONLY);
    assertFails(1082);
  }

  @Test
  public void deleteWithoutBasicSymptomsIdFails1082()
  {
    appointment.deleteAppointment(record("u1", "2016-01-01"), STYLE_GETDATA.SERVERONLY);
    assertFails(1082);
  }

  @Test
  public void getWithStaffWithoutPersonIdFails1008()
  {
    // A staff model with no person id, read with LOCALONLY, must fail with 1008 before any query
    // runs.
    appointment.getAppointment(new SCStaffModel(), 1, 10, STYLE_GETDATA.LOCALONLY, 1);
    assertFails(1008);
  }

  @Test
  public void localOnlyAddFails1011()
  {
    // The record is otherwise valid; the add is refused with 1011 only because the style is
    // LOCALONLY.
    appointment.addAppointment(record("u1", "2016-01-01"), STYLE_GETDATA.LOCALONLY);
    assertFails(1011);
  }

  private void storeRows()
  {
    // Both tables are cleared first so rows left by earlier tests cannot change page sizes or
    // ordering.
    DaoSession session = SCDBHelper.getmInstance(context).getmDaoSession();
    session.getSCBasicSymptomsModelDao().deleteAll();
    session.getSCBasicSymptomsAttachModelDao().deleteAll();
    String[] dates = { "2016-01-02", "2016-01-03", "2016-01-01", "2016-02-01" };
    for (int i = 0; i < dates.length; i++)
    {
      // Rows 0 to 2 belong to p1 (dates 01-02, 01-03, 01-01) and row 3 to p2 (02-01); ids run b0
      // to b3.
      SCBasicSymptomsModel model = record(i < 3 ? "p1" : "p2", dates[i]);
      model.setBasicSymptomsId("b" + i);
      session.getSCBasicSymptomsModelDao().insert(model);
    }
    // One attachment, linked to b1, the p1 row dated 2016-01-03.
    SCBasicSymptomsAttachModel file = attach("http://host/b1.png");
    file.setBasicSymptomsId("b1");
    session.getSCBasicSymptomsAttachModelDao().insert(file);
  }

  @SuppressWarnings("unchecked")
  private List<SCBasicSymptomsModel> page(int index)
  {
    return (List<SCBasicSymptomsModel>) recorder.successes.get(index);
  }

  @Test
  public void localOnlyReadsPagesNewestFirstWithAttachments()
  {
    storeRows();
    // Page 1 and page 2 with two rows per page for p1; p2's row must never show up.
    appointment.getAppointment(staff("p1"), 1, 2, STYLE_GETDATA.LOCALONLY, 1);
    appointment.getAppointment(staff("p1"), 2, 2, STYLE_GETDATA.LOCALONLY, 1);
    shadowOf(Looper.getMainLooper()).idle();

    // Traced: p1 sorted newest first is b1 (01-03, with the attachment), b0 (01-02, none), b2
    // (01-01), so page 1 holds two rows and page 2 holds one.
    assertEquals(2, recorder.successes.size());
    assertEquals("2016-01-03", page(0).get(0).getRecordDate());
    assertEquals("http://host/b1.png", page(0).get(0).getSymptomAttachFiles().get(0)
        .getSymptomsAttachUrl());
    assertEquals("2016-01-02", page(0).get(1).getRecordDate());
    assertEquals(0, page(0).get(1).getSymptomAttachFiles().size());
    assertEquals(1, page(1).size());
    assertEquals("2016-01-01", page(1).get(0).getRecordDate());
  }

  @Test
  public void localAndServerOfflineDeliversLocalRowsTwice()
  {
    storeRows();
    ConnectivityManager manager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // Without an active network the server half of LOCALANDSERVER cannot run.
    shadowOf(manager).setActiveNetworkInfo(null);

    appointment.getAppointment(staff("p2"), 1, 10, STYLE_GETDATA.LOCALANDSERVER, 1, "x");
    shadowOf(Looper.getMainLooper()).idle();

    // The test expects the local rows twice and no failure, both deliveries holding p2's single
    // row dated 2016-02-01.
    assertEquals(2, recorder.successes.size());
    assertEquals("2016-02-01", page(1).get(0).getRecordDate());
    assertEquals("2016-02-01", page(0).get(0).getRecordDate());
    assertEquals(0, recorder.failures.size());
  }
}
