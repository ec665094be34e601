/*
 * Runs SCAppointment against the stub server and checks every change twice: once in the local
 * greenDAO tables and once in the stub's own data. Calls finish on other threads, so each step
 * polls with await until the local database or the Recorder shows the result. serverRecord asks
 * the stub directly with the SDK's current token, and withFile builds records carrying one small
 * temp file. One test goes through add, modify with a file, modify without, and delete in order on
 * the same record id; the other checks that filtering by user name narrows the server list.
 */
package com.valredor.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valredor.sdk.StubServer;
import com.valredor.sdk.api.SCAppointmentRulesTest.Recorder;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.DaoSession;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.model.SCBasicSymptomsAttachModelDao;
import com.valredor.sdk.model.SCBasicSymptomsModel;
import com.valredor.sdk.model.SCBasicSymptomsModelDao;
import com.valredor.sdk.openapi.SCEnum.STYLE_GETDATA;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SCAppointmentServerTest
{
  /**
   * Base URL returned when the stub starts; serverRecord builds its requests on it.
   */
  private static String base;

  @BeforeClass
  public static void startServer() throws Exception
  {
    base = StubServer.start();
  }

  @AfterClass
  public static void stopServer() throws Exception
  {
    StubServer.stop();
  }

  /**
   * Fails the test if the condition does not become true within StubServer.waitFor's limit.
   */
  private static void await(BooleanSupplier done) throws InterruptedException
  {
    assertTrue("no answer in time", StubServer.waitFor(done));
  }

  /** The stub's own record of a symptom entry, or null. */
  private static JSONObject serverRecord(String userId, String id) throws Exception
  {
    // Asks for page 1 with up to 100 of the user's symptom rows, which has to be enough to include
    // the record being looked for.
    HttpURLConnection connection = (HttpURLConnection) new URL(base + SCNetHttpAPI.PATH
        + "symptom?page=1&count=100&userId=" + userId).openConnection();
    // Sends the SDK's own token, so the stub answers as it would for the signed-in staff.
    connection.setRequestProperty("token", SCNetHttpAPI.getInstance().getHeader().getToken());
    try (InputStream in = connection.getInputStream())
    {
      // Rows come in the response's syb_data array; they are matched on the key basicsymptomsId.
      JSONArray rows = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
          .getJSONArray("syb_data");
      for (int i = 0; i < rows.length(); i++)
      {
        if (id.equals(rows.getJSONObject(i).getString("basicsymptomsId")))
        {
          return rows.getJSONObject(i);
        }
      }
      // Null means the stub has no such record, which is how the delete step checks that it took
      // effect.
      return null;
    }
  }

  private static SCBasicSymptomsModel withFile(String id, String description) throws Exception
  {
    // A real three-byte file on disk, because the add and modify calls send the attachment's path.
    File file = File.createTempFile("symptom", ".png");
    Files.write(file.toPath(), new byte[] { 1, 2, 3 });
    SCBasicSymptomsModel model = new SCBasicSymptomsModel(null, id, "u5", "2016-05-01 08:00:00",
        null, description);
    model.setSymptomAttachFiles(List.of(SCAppointmentRulesTest.attach(file.getPath())));
    return model;
  }

  @Test
  public void addModifyAndDeleteReachServerAndLocalDatabase() throws Exception
  {
    StubServer.signIn("13800000000");
    Recorder recorder = new Recorder();
    SCAppointment appointment = new SCAppointment(RuntimeEnvironment.getApplication());
    appointment.setScResultInterface(recorder);
    DaoSession session = SCDBHelper.getmInstance(RuntimeEnvironment.getApplication())
        .getmDaoSession();
    SCBasicSymptomsModelDao records = session.getSCBasicSymptomsModelDao();
    SCBasicSymptomsAttachModelDao files = session.getSCBasicSymptomsAttachModelDao();
    // The nanoTime suffix keeps the description unique, so looking it up finds only the row this
    // run added even if the database holds older rows.
    String description = "added " + System.nanoTime();

    appointment.addAppointment(withFile(null, description), STYLE_GETDATA.SERVERONLY);
    // The new row only counts as there once exactly one local record has this description.
    await(() -> records.queryBuilder()
        .where(SCBasicSymptomsModelDao.Properties.SymptomsDescription.eq(description)).count() == 1);
    assertEquals(List.of(), recorder.failures);
    // The id comes from the local row, written after the server answered, and every later step
    // uses it.
    String id = records.queryBuilder()
        .where(SCBasicSymptomsModelDao.Properties.SymptomsDescription.eq(description)).unique()
        .getBasicSymptomsId();
    // The stub must hold the same description and one attachment for that id.
    JSONObject stored = serverRecord("u5", id);
    assertEquals(description, stored.getString("symptomsDescription"));
    assertEquals(1, stored.getJSONArray("symptomAttachFiles").length());
    // The attachment row reaches the local database separately from the record, so it gets its own
    // wait.
    await(() -> files.queryBuilder()
        .where(SCBasicSymptomsAttachModelDao.Properties.BasicSymptomsId.eq(id)).count() == 1);

    // Modifying with a file leaves the first attachment in place and adds a second one, so the
    // local attachment count goes from 1 to 2.
    appointment.modifyAppointment(withFile(id, "modified"), STYLE_GETDATA.SERVERONLY);
    await(() -> "modified".equals(records.queryBuilder()
        .where(SCBasicSymptomsModelDao.Properties.BasicSymptomsId.eq(id)).unique()
        .getSymptomsDescription()));
    assertEquals("modified", serverRecord("u5", id).getString("symptomsDescription"));
    // The new attachment is stored after the record, beside the first one.
    await(() -> files.queryBuilder()
        .where(SCBasicSymptomsAttachModelDao.Properties.BasicSymptomsId.eq(id)).count() == 2);

    // Without attachments a modify goes straight to the modify endpoint.
    SCBasicSymptomsModel plain = new SCBasicSymptomsModel(null, id, "u5", "2016-05-01 08:00:00",
        null, "plain");
    appointment.modifyAppointment(plain, STYLE_GETDATA.SERVERONLY);
    await(() -> "plain".equals(records.queryBuilder()
        .where(SCBasicSymptomsModelDao.Properties.BasicSymptomsId.eq(id)).unique()
        .getSymptomsDescription()));
    assertEquals("plain", serverRecord("u5", id).getString("symptomsDescription"));

    // Delete is awaited through the success count, since the record and its attachments should
    // disappear rather than change.
    int before = recorder.successes.size();
    appointment.deleteAppointment(new SCBasicSymptomsModel(null, id, "u5", null, null, null),
        STYLE_GETDATA.SERVERONLY);
    // One more success than before marks the delete as finished; the server record, the local
    // record and both attachment rows must then be gone.
    await(() -> recorder.successes.size() == before + 1);
    assertEquals(null, serverRecord("u5", id));
    assertEquals(0, records.queryBuilder()
        .where(SCBasicSymptomsModelDao.Properties.BasicSymptomsId.eq(id)).count());
    assertEquals(0, files.queryBuilder()
        .where(SCBasicSymptomsAttachModelDao.Properties.BasicSymptomsId.eq(id)).count());
    assertEquals(List.of(), recorder.failures);
  }

  @SuppressWarnings("unchecked")
  @Test
  public void getAppointmentFiltersByUserName() throws Exception
  {
    StubServer.signIn("13800000000");
    Recorder recorder = new Recorder();
    SCAppointment appointment = new SCAppointment(RuntimeEnvironment.getApplication());
    appointment.setScResultInterface(recorder);

    // An empty name string is the unfiltered request: up to 50 appointments for staff s1.
    appointment.getAppointment(SCAppointmentRulesTest.staff("s1"), 1, 50, STYLE_GETDATA.SERVERONLY,
        0, "");
    await(() -> recorder.successes.size() == 1);
    List<SCAppointmentModel> all = (List<SCAppointmentModel>) recorder.successes.get(0);
    // The last appointment's user name becomes the filter for the second request.
    String name = all.get(all.size() - 1).getUserName();

    appointment.getAppointment(SCAppointmentRulesTest.staff("s1"), 1, 50, STYLE_GETDATA.SERVERONLY,
        0, name);
    await(() -> recorder.successes.size() == 2);
    List<SCAppointmentModel> found = (List<SCAppointmentModel>) recorder.successes.get(1);
    // The filtered list must be non-empty and strictly shorter than the full one, and every entry
    // must carry that name.
    assertTrue(found.size() > 0 && found.size() < all.size());
    for (SCAppointmentModel model : found)
    {
      assertEquals(name, model.getUserName());
    }
  }
}
