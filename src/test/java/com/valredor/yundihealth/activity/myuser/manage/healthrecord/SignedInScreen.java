/*
 * Base of the record screen tests. Before each test it resets BitMapUtil's static picture state,
 * starts a fresh stub server and signs in, and after each test it stops the server. Subclasses use
 * server to read stored records back, open to build a screen intent carrying a user id, and pick
 * to put a real file on the static picked-picture list that the screens read when sending.
 */
package com.valredor.yundihealth.activity.myuser.manage.healthrecord;

import static com.valredor.sdk.StubServer.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valredor.sdk.StubServer;
import com.valredor.sdk.api.SCNetHttpAPI;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.yundihealth.activity.utils.BitMapUtil;
import com.valredor.yundihealth.model.ImageItem;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.robolectric.RuntimeEnvironment;

/** Base of the record screen tests: sign-in on a fresh stub server, its state, picked pictures. */
public abstract class SignedInScreen
{
  /** A fresh stub server per test, signed in as 13800000000; clears the picked pictures. */
  @Before
  public void signIn() throws Exception
  {
    // These static values outlive a test, so without the reset one test's pictures would leak into
    // the next.
    BitMapUtil.tempSelectBitmap.clear();
    BitMapUtil.max = 0;
    StubServer.start();
    StubServer.signIn("13800000000");
  }

  @After
  public void stop() throws Exception
  {
    StubServer.stop();
  }

  /** The stub's syb_data for a request (a PUT sends "{}", which reads a record unchanged). */
  public static JSONArray server(String method, String path) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("sc.server.url")
        + SCNetHttpAPI.PATH + path).openConnection();
    c.setRequestMethod(method);
    c.setRequestProperty("token", SCNetHttpAPI.getInstance().getHeader().getToken());
    // Only a PUT sends a body, and GET requests send none.
    if (method.equals("PUT"))
    {
      c.setDoOutput(true);
      c.getOutputStream().write("{}".getBytes());
    }
    // The answer must be a JSON object with a syb_data array; otherwise the JSON parsing throws
    // and the test fails.
    return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getJSONArray("syb_data");
  }

  public static Intent open(Class<?> screen, String userId)
  {
    SCUserModel user = new SCUserModel();
    user.setUserId(userId);
    // The screens read the user from the "userinfo" extra, and only its id is set.
    return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("userinfo", user);
  }

  /** A picked picture whose file holds bytes. */
  public static void pick(File file, byte[] bytes) throws Exception
  {
    // Creates missing parent folders, so a DCIM path works on a fresh test file system.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), bytes);
    ImageItem item = new ImageItem();
    item.setImagePath(file.getPath());
    // Adds the picture to the static list that the screens read when sending.
    BitMapUtil.tempSelectBitmap.add(item);
  }
}
