/*
 * JUnit rule that starts the stub server before each test and stops it afterwards, plus static
 * helpers that the list-screen tests share. call sends a raw request that carries the token from
 * the shared SCNetHttpAPI header, so it acts in whatever session the test signed into. waitFor
 * polls a condition through StubServer. rows turns an adapter count into a count of data rows.
 * longPress scrolls a row into view and then long-clicks it.
 */
package com.valredor.yundihealth.activity.myuser;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.valredor.sdk.StubServer;
import com.valredor.sdk.api.SCNetHttpAPI;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Runs stubs/server.py around each test; call asks the server directly in the signed-in session, rows counts a pull-to-refresh list's rows (one loading row at each
 * end).
 */
public class MyUserStub extends ExternalResource
{
  @Override
  protected void before() throws Throwable
  {
    StubServer.start();
  }

  @Override
  protected void after()
  {
    try
    {
      StubServer.stop();
    }
    catch (InterruptedException e)
    {
    }
  }

  public static String call(String method, String path, String form) throws Exception
  {
    // The URL is the sc.server.url system property, then SCNetHttpAPI.PATH, then the given path.
    HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("sc.server.url")
        + SCNetHttpAPI.PATH + path).openConnection();
    c.setRequestMethod(method);
    c.setRequestProperty("token", SCNetHttpAPI.getInstance().getHeader().getToken());
    // A null form sends no body, which is how the GET and DELETE calls in the tests use it.
    if (form != null)
    {
      c.setDoOutput(true);
      c.getOutputStream().write(form.getBytes("UTF-8"));
    }
    // getInputStream throws on an HTTP error status, so a refused request fails the test instead
    // of returning error text.
    return new String(c.getInputStream().readAllBytes(), "UTF-8");
  }

  public static boolean waitFor(BooleanSupplier done) throws Exception
  {
    return StubServer.waitFor(done);
  }

  public static int rows(ListView list)
  {
    // Two adapter entries are loading rows, so an adapter count of 12 gives 10 data rows. With no
    // adapter set yet, before the first answer, the result is 0.
    return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
  }

  /** Long-presses the row at list position p (scrolled into view), as a finger does. */
  public static void longPress(ListView list, int p) throws Exception
  {
    list.setSelection(p);
    // The selection only shows up after layout, so the check polls until p lies among the shown
    // children, not counting the last one.
    assertTrue(waitFor(() -> p >= list.getFirstVisiblePosition() && p < list
        .getFirstVisiblePosition() + list.getChildCount() - 1));
    // The child index is the list position minus the first visible position. For example, p = 1
    // with the first visible position at 0 gives child 1.
    list.getChildAt(p - list.getFirstVisiblePosition()).performLongClick();
  }
}
