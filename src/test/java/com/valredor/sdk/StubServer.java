/*
 * Test support for the SDK. start launches a Python stub server as a child process, waits until it
 * answers and publishes its base URL in the sc.server.url system property; stop kills it and
 * clears the property. login posts to the stub directly and installs the returned token and person
 * ID as SDK headers. signIn goes through SCSDKOpenAPI and pumps the Robolectric main looper with
 * waitFor until the callback reports success. start must come before the other calls, since they
 * read the property.
 */
package com.valredor.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valredor.sdk.api.SCNetHttpAPI;
import com.valredor.sdk.model.SCHeaderModel;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Runs stubs/server.py on a free port for tests and points the SDK at it (sc.server.url). */
public class StubServer
{
  /**
   * Shared between start and stop; only one server process is tracked at a time.
   */
  private static Process process;

  public static String start() throws Exception
  {
    int port;
    // Binding port 0 lets the OS choose a free port; the socket is closed at once so the child can
    // bind that port.
    try (ServerSocket socket = new ServerSocket(0))
    {
      port = socket.getLocalPort();
    }
    process = new ProcessBuilder("python3", "stubs/server.py", "--port", String.valueOf(port))
        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    String url = "http://127.0.0.1:" + port + "/";
    // Polls every 50 ms for up to 10 s; the loop has no condition, so the sleep runs only after a
    // failed attempt.
    for (long end = System.currentTimeMillis() + 10000;; Thread.sleep(50))
    {
      try
      {
        // Any successful GET of app/version shows that the server is listening.
        new URL(url + "app/version").openStream().close();
        break;
      }
      catch (IOException e)
      {
        if (System.currentTimeMillis() > end)
        {
          // After the deadline, the last connection error propagates out of start.
          throw e;
        }
      }
    }
    System.setProperty("sc.server.url", url);
    return url;
  }

  public static void stop() throws InterruptedException
  {
    process.destroy();
    // Waits for the process to exit before the property is cleared.
    process.waitFor();
    System.clearProperty("sc.server.url");
  }

  /** Signs in at the stub's login endpoint; the SDK then sends the session's headers. */
  public static SCHeaderModel login(String mobile, String password) throws IOException
  {
    HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("sc.server.url")
        + SCNetHttpAPI.PATH + "staff/login").openConnection();
    // Enabling output makes the connection send a POST carrying the form body written below.
    connection.setDoOutput(true);
    try (OutputStream out = connection.getOutputStream())
    {
      out.write(("account=" + mobile + "&password=" + password).getBytes(StandardCharsets.UTF_8));
    }
    try (InputStream in = connection.getInputStream())
    {
      // Takes the first entry of the syb_data array in the JSON reply; an HTTP error status makes
      // getInputStream throw an IOException instead.
      JSONObject staff = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
          .getJSONArray("syb_data").getJSONObject(0);
      SCHeaderModel header = new SCHeaderModel();
      header.setToken(staff.getString("token"));
      header.setPersonId(staff.getString("personID"));
      // Installed on the SDK's HTTP singleton, so later SDK requests in the same test carry this
      // session.
      SCNetHttpAPI.getInstance().setHeader(header);
      return header;
    }
  }

  /** Signs in through the SDK as LoginActivity does (password 123456); fails unless it succeeds. */
  public static void signIn(String mobile) throws Exception
  {
    // A one-element array, so the lambda can change it.
    boolean[] done = {false};
    SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication()).staffLogin(mobile, "123456",
        (SCResultInterface) Proxy.newProxyInstance(StubServer.class.getClassLoader(),
            new Class<?>[] {SCResultInterface.class},
            (proxy, method, args) -> done[0] |= method.getName().equals("onSuccess")));
    assertTrue("not signed in", waitFor(() -> done[0]));
  }

  /** Runs the main looper until done holds, for at most 15 s. */
  public static boolean waitFor(BooleanSupplier done) throws InterruptedException
  {
    // The condition is checked before the deadline, so one that already holds returns at once
    // without idling the looper.
    for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean();)
    {
      if (System.currentTimeMillis() > end)
      {
        return false;
      }
      // Runs the tasks queued on the Robolectric main looper, which would not run on their own
      // while this thread loops.
      shadowOf(Looper.getMainLooper()).idle();
      // The short sleep gives other threads time between idles.
      Thread.sleep(10);
    }
    return true;
  }
}
