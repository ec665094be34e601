/*
 * Calls ValredorAPIImpl endpoints against the stub server with the SERVERONLY style and checks
 * what each one returns. A fresh login runs before every test, and JUnit creates a new instance
 * for each test, so every test gets a new Result. Result.list() waits for onFinish and then
 * requires no error, success code 3000, delivery on the main thread and an ArrayList of data. The
 * last test swaps in an unknown token to check the error path.
 */
package com.valredor.sdk.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valredor.sdk.StubServer;
import com.valredor.sdk.api.SCNetHttpAPI;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCAdvertisementModel;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCHeaderModel;
import com.valredor.sdk.model.SCMessageModel;
import com.valredor.sdk.model.SCModifyTaskModel;
import com.valredor.sdk.model.SCStaffInfoModel;
import com.valredor.sdk.model.SCTaskModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum.STYLE_GETDATA;
import com.valredor.sdk.openapi.SCResultInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValredorAPIImplTest
{
  /**
   * Every call here uses this SERVERONLY style.
   */
  private static final STYLE_GETDATA S = STYLE_GETDATA.SERVERONLY;

  private ValredorAPIImpl api;

  /**
   * A new Result for each test, because JUnit creates a new test instance per method.
   */
  private final Result result = new Result();

  /** Keeps the one result of a call and checks it arrived on the main thread. */
  static class Result implements SCResultInterface
  {
    Object data;

    SCSuccess success;

    SCError error;

    /**
     * done is set by onFinish; mainThread records whether onSuccess ran on the main looper.
     */
    boolean done, mainThread;

    @Override
    public <T> void onSuccess(T data, SCSuccess success, SCError error)
    {
      this.data = data;
      this.success = success;
      // Compares the calling thread's looper with the main looper, so a callback delivered on a
      // worker thread leaves this false.
      mainThread = android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
    }

    @Override
    public void onFailure(SCSuccess success, SCError error, Throwable throwable)
    {
      this.error = error;
    }

    @Override
    public void onFinish(SCSuccess success, SCError error)
    {
      done = true;
    }

    @Override
    public void onCancle(SCSuccess success, SCError error)
    {
    }

    /** Waits for a success and returns its list. */
    @SuppressWarnings("unchecked")
    <T> List<T> list() throws InterruptedException
    {
      // Waits for onFinish rather than onSuccess, so a failure also ends the wait and is then
      // reported by the next assert with its error.
      assertTrue("no answer", StubServer.waitFor(() -> done));
      assertEquals("failed: " + error, null, error);
      // 3000 is the success code every endpoint here has to give.
      assertEquals(3000, success.getSuccessCode());
      assertTrue(mainThread);
      // Checks the exact class, so any other List type fails the test.
      assertEquals(ArrayList.class, data.getClass());
      return (List<T>) data;
    }
  }

  @BeforeClass
  public static void startServer() throws Exception
  {
    StubServer.start();
  }

  @AfterClass
  public static void stopServer() throws Exception
  {
    StubServer.stop();
  }

  @Before
  public void signIn() throws Exception
  {
    // Logging in again before each test also restores a working token after unknownTokenIsRefused
    // replaces it.
    StubServer.login("13800000000", "123456");
    api = ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication());
  }

  @Test
  public void modifyUserBasicInfoUnbindsTheUser() throws Exception
  {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("liveness", "0");
    api.modifyUserBasicInfo("u3", map, result, S);
    // Sending liveness 0 has to return u3 with isMyself set to "0".
    SCUserModel user = result.<SCUserModel>list().get(0);
    assertEquals("u3", user.getUserId());
    assertEquals("0", user.getIsMyself());
  }

  @Test
  public void getUserInfoSeesTheStaffsCollection() throws Exception
  {
    api.getUserInfo("u13", result, S);
    SCUserModel user = result.<SCUserModel>list().get(0);
    assertEquals("13900000013", user.getPhone());
    assertEquals("0", user.getCollection());
  }

  @Test
  public void addGlucoseGivesAnId() throws Exception
  {
    SCGlucoseModel glucose = new SCGlucoseModel();
    glucose.setUserId("u1");
    glucose.setGlucoseValue("6.5");
    api.addGlucose(glucose, result, S);
    SCGlucoseModel added = result.<SCGlucoseModel>list().get(0);
    assertNotNull(added.getGlucoseId());
    assertEquals("6.5", added.getGlucoseValue());
  }

  @Test
  public void getAdvertisementByCompany() throws Exception
  {
    api.getAdvertisement("valredor", result, S);
    List<SCAdvertisementModel> ads = result.list();
    assertEquals(3, ads.size());
    // Image URLs have to start with the server URL taken from the sc.server.url system property.
    assertTrue(ads.get(0).getImageUrl().startsWith(System.getProperty("sc.server.url")));
  }

  @Test
  public void getPurchasedServiceSecondPage() throws Exception
  {
    api.getPurchasedService("u1", 2, 10, result, S);
    // Page 2 at ten per page holds a single row, so the stub has eleven purchased services for u1.
    assertEquals(1, result.list().size());
  }

  @Test
  public void getMedicineReminderFirstPage() throws Exception
  {
    api.getMedicineReminder("u1", 1, 10, 1, result, S);
    assertEquals(10, result.list().size());
  }

  @Test
  public void getMessageNewestFirst() throws Exception
  {
    api.getMessage("s1", 1, 10, result, S);
    List<SCMessageModel> messages = result.list();
    assertEquals(10, messages.size());
    // Newest first: the first message's createTime has to sort after the tenth one's when compared
    // as strings.
    assertTrue(messages.get(0).getCreateTime().compareTo(messages.get(9).getCreateTime()) > 0);
  }

  @Test
  public void getAppointmentByUserName() throws Exception
  {
    // The name filter has to match two bookings for s1; the second one's user name is checked in
    // full.
    api.getAppointment("s1", null, "0", "\u738b", 1, 10, result, S);
    List<SCAppointmentModel> bookings = result.list();
    assertEquals(2, bookings.size());
    assertEquals("\u738b\u82b3", bookings.get(1).getUserName());
  }

  @Test
  public void getTaskAssginSetsTheOperator() throws Exception
  {
    SCModifyTaskModel change = new SCModifyTaskModel();
    change.setOperatorId("s2");
    change.setIsFinish(1);
    change.setOperatorMemo("follow up");
    api.getTaskAssgin("t2", change, result, S);
    SCTaskModel task = result.<SCTaskModel>list().get(0);
    assertEquals("s2", task.getOperatorId());
    assertEquals("follow up", task.getOperatorMemo());
  }

  @Test
  public void getTaskStaffInfoByPhone() throws Exception
  {
    // Searching by this ten-digit phone fragment has to find two staff, with s1 first.
    api.getTaskStaffInfo("t1", null, "1380000000", 1, 10, result, S);
    List<SCStaffInfoModel> staff = result.list();
    assertEquals(2, staff.size());
    assertEquals("s1", staff.get(0).getPersonId());
  }

  @Test
  public void unknownTokenIsRefused() throws Exception
  {
    SCHeaderModel header = new SCHeaderModel();
    header.setToken("unknown");
    // Replaces the shared header on the SCNetHttpAPI singleton, so the request goes out with a
    // token the stub does not know.
    SCNetHttpAPI.getInstance().setHeader(header);
    api.getUserInfo("u1", result, S);
    assertTrue(StubServer.waitFor(() -> result.done));
    assertEquals(null, result.data);
    // The refusal reaches onFailure with error code 1 and no data, while onFinish still runs.
    assertEquals(1, result.error.getErrorCode());
  }
}
