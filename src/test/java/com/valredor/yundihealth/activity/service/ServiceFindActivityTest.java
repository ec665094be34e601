/*
 * Robolectric tests for the booking search screen and the booking processing web screen, run
 * against a StubServer started once for the whole class. search builds ServiceFindActivity on its
 * first call in a test and keeps the unwrapped row adapter, so later calls in the same test only
 * retype the query and click. The processing helpers build ServiceAppointmentProcessAcvitity with
 * a model extra, take its WebView and the JavaScript bridge it registered, and call onPageFinished
 * by hand to see which script the client loads. Bridge calls are followed by idling the main
 * looper before toasts, finishing and broadcasts are checked.
 */
package com.valredor.yundihealth.activity.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.StubServer;
import com.valredor.sdk.api.SCNetHttpAPI;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.adapter.AppointmentListViewAdapter;

import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceFindActivityTest
{
  /**
   * Base URL returned by StubServer.start plus the API path, set once in up; every expected page
   * URL in the tests is built on it.
   */
  private static String page;

  private ServiceFindActivity find;

  private AppointmentListViewAdapter rows;

  @BeforeClass
  public static void up() throws Exception
  {
    page = StubServer.start() + SCNetHttpAPI.PATH;
  }

  @AfterClass
  public static void down() throws Exception
  {
    StubServer.stop();
  }

  /** Signs in, opens the search screen and searches for name (null: no search). */
  private void search(String name) throws Exception
  {
    // JUnit makes a new instance per test, so find is null only on the first call in each test;
    // signing in and building the screen happen once per test.
    if (find == null)
    {
      StubServer.signIn("13800000000");
      find = Robolectric.buildActivity(ServiceFindActivity.class).setup().get();
      ListView list = ((PullToRefreshListView) find.findViewById(
          R.id.search_list_layout_pull_to_refresh_listview)).getRefreshableView();
      // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so it is unwrapped
      // to reach the AppointmentListViewAdapter whose items are SCAppointmentModel.
      rows = (AppointmentListViewAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
    ((EditText) find.findViewById(R.id.search_list_layout_search_edittext)).setText(name);
    // The title bar's menu button starts the search; a blank query such as a single space is
    // refused here with a toast and no request.
    find.findViewById(R.id.activity_title_layout_btn_menu).performClick();
  }

  private String name(int row)
  {
    return ((SCAppointmentModel) rows.getItem(row)).getUserName();
  }

  /** Opens the processing screen of booking id, as the row's button does. */
  private static ServiceAppointmentProcessAcvitity process(String id)
  {
    SCAppointmentModel model = new SCAppointmentModel();
    model.setBookingId(id);
    // Only the booking id is set on the model, which is all the processing screen needs to build
    // its page URL.
    return Robolectric.buildActivity(ServiceAppointmentProcessAcvitity.class,
        new Intent().putExtra("appointmentmodel", model)).setup().get();
  }

  private static WebView web(ServiceAppointmentProcessAcvitity screen)
  {
    return screen.findViewById(R.id.activity_web_webview);
  }

  private static ServiceAppointmentProcessAcvitity.JavascriptInterface bridge(WebView web)
  {
    // The bridge is looked up under the name the screen registered, so tests can call onSubmit and
    // onClose directly, as the page's script would.
    return (ServiceAppointmentProcessAcvitity.JavascriptInterface) shadowOf(web)
        .getJavascriptInterface("processlistener");
  }

  /** Runs the page-finished callback for url and returns the URL then loaded. */
  private static String finish(WebView web, String url)
  {
    // No page really loads under Robolectric, so the client's callback is run by hand; the script
    // it injects shows up as the last loaded URL.
    shadowOf(web).getWebViewClient().onPageFinished(web, url);
    return shadowOf(web).getLastLoadedUrl();
  }

  @Test
  public void findsBookingsByUserName() throws Exception
  {
    search(" ");
    assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
    search("李娜");
    // Searches answer asynchronously, so waitFor polls until the adapter holds the two bookings
    // for that name.
    assertTrue(StubServer.waitFor(() -> rows.getCount() == 2));
    assertEquals("李娜", name(0));
    assertEquals("李娜", name(1));
    search("张伟");
    // The list still holds the two rows of the previous search, so the test waits for the new name
    // in the first row before it checks the count.
    assertTrue(StubServer.waitFor(() -> name(0).equals("张伟")));
    assertEquals(1, rows.getCount());
    search("nobody");
    assertTrue(StubServer.waitFor(() -> rows.getCount() == 0));
    assertEquals(find.getString(R.string.search_no_appointment), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void processesABooking() throws Exception
  {
    search("李娜");
    assertTrue(StubServer.waitFor(() -> rows.getCount() == 2));
    ((Button) rows.getView(0, null, null).findViewById(R.id.item_appointment_row_process_button)).performClick();
    Intent next = shadowOf(find).getNextStartedActivity();
    assertEquals(ServiceAppointmentProcessAcvitity.class.getName(), next.getComponent().getClassName());
    String id = ((SCAppointmentModel) next.getSerializableExtra("appointmentmodel")).getBookingId();
    assertEquals("b14", id);
    ServiceAppointmentProcessAcvitity screen = Robolectric.buildActivity(
        ServiceAppointmentProcessAcvitity.class, next).setup().get();
    WebView web = web(screen);
    String url = page + "dealServicePhone.do?bookingId=b14";
    assertEquals(url, shadowOf(web).getLastLoadedUrl());
    // The page is fetched straight from the stub to check that it carries the submitOK element and
    // the syb_status field that the injected script refers to.
    String html = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
    assertTrue(html.contains("李娜") && html.contains("id=\"submitOK\"") && html.contains("id=\"syb_status\""));
    String script = finish(web, url);
    assertTrue(script.startsWith("javascript:") && script.contains("submitOK"));
    // The processing page links the call-back page, a confirm page of the same form.
    String reback = page + "rebackDoctorPhone.do?bookingId=b14";
    assertTrue(html.contains("href=\"rebackDoctorPhone.do?bookingId=b14\""));
    html = new String(new URL(reback).openStream().readAllBytes(), "UTF-8");
    assertTrue(html.contains("李娜") && html.contains("id=\"submitOK\"") && html.contains("id=\"syb_status\""));
    // loadUrl makes the call-back page the last URL; the finish call then replaces it with the
    // script for that page.
    web.loadUrl(reback);
    script = finish(web, reback);
    assertTrue(script.startsWith("javascript:") && script.contains("submitOK") && script.contains("syb_status"));
    // The value 1 is the success case: the screen finishes and shows the success toast.
    bridge(web).onSubmit("1");
    // Idling runs the main-thread work that the bridge call posted; without it the toast and
    // finishing checks would run too early.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(screen.isFinishing());
    assertEquals("\u9884\u7ea6\u5904\u7406\u6210\u529f", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void closesABooking()
  {
    ServiceAppointmentProcessAcvitity screen = process("b2");
    WebView web = web(screen);
    String script = finish(web, page + "closeServiceJumpPhone.do?bookingId=b2");
    // The close page gets its own script, which refers to closeOK and close_status rather than the
    // submit names.
    assertTrue(script.startsWith("javascript:") && script.contains("closeOK") && script.contains("close_status"));
    bridge(web).onClose("1");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(screen.isFinishing());
    assertEquals("\u5173\u95ed\u9884\u7ea6\u6210\u529f", ShadowToast.getTextOfLatestToast());
    // A successful close also sends the updatetask broadcast, which is the first one recorded in
    // this test.
    assertEquals("com.valredor.broadcast.updatetask",
        shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
  }

  @Test
  public void failedResultsKeepTheScreenAndOnlyKnownPagesGetScripts()
  {
    ServiceAppointmentProcessAcvitity screen = process("b3");
    WebView web = web(screen);
    String script = finish(web, page + "rebackDoctorPhone.do?bookingId=b3");
    assertTrue(script.startsWith("javascript:") && script.contains("submitOK"));
    // An unrecognised URL gets no script, so the last loaded URL is still the previous script.
    assertEquals(script, finish(web, page + "other.do"));
    // Any value other than 1 is shown as a toast as it stands, and the screen stays open.
    bridge(web).onSubmit("no such booking");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("no such booking", ShadowToast.getTextOfLatestToast());
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    bridge(web).onClose("0");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("0", ShadowToast.getTextOfLatestToast());
    assertFalse(screen.isFinishing());
    // A failed close sends the broadcast after all, unlike the failed submit above, which sent
    // none.
    assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
  }
}
