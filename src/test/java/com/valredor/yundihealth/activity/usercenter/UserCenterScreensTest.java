/*
 * Signs in through the stub server, opens the home screen and works its user-center tab: signing
 * out, the staff header and information screen, feedback, the terms page and the version check.
 * home() builds a fresh MainActivity on every call and stores it in main, and open() reads started
 * intents from that instance, so open must follow home. The http helper talks to the stub server
 * directly, both to check what the app did and to publish a newer version; the server and anything
 * published stay for the rest of the class.
 */
package com.valredor.yundihealth.activity.usercenter;

import static com.valredor.yundihealth.activity.usercenter.AccountScreensTest.field;
import static com.valredor.yundihealth.activity.usercenter.AccountScreensTest.press;
import static com.valredor.yundihealth.activity.usercenter.AccountScreensTest.string;
import static com.valredor.yundihealth.activity.usercenter.AccountScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valredor.sdk.StubServer;
import com.valredor.sdk.api.SCNetHttpAPI;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.sdk.test.MainActivity;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.LoginActivity;
import com.valredor.yundihealth.activity.widget.Confirm_Cancel_Dialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user-center tab of the home screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterScreensTest
{
  private static String url;

  private MainActivity main;

  @BeforeClass
  public static void up() throws Exception
  {
    url = StubServer.start();
  }

  @AfterClass
  public static void down() throws Exception
  {
    StubServer.stop();
  }

  /** Signs in as staff s1 and opens the home screen; returns the user-center tab's view. */
  private View home() throws Exception
  {
    // Done before the screen is built so it starts signed in.
    StubServer.signIn("13800000000");
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The tab is a platform fragment found by its tag; its view holds every button these tests
    // click.
    return main.getFragmentManager().findFragmentByTag("usercenter").getView();
  }

  private <T extends Activity> T open(View tab, int id, Class<T> cls)
  {
    tab.findViewById(id).performClick();
    // Unlike the account screens, these screens are started plainly rather than for a result.
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(cls.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(cls, intent).setup().get();
  }

  private static String http(String method, String address, String token, String body) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
    c.setRequestMethod(method);
    if (token != null)
    {
      c.setRequestProperty("token", token);
    }
    if (body != null)
    {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/json");
      c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
    }
    // For an error status getInputStream throws, so a request the server refuses fails the test.
    try (InputStream in = c.getInputStream())
    {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void signOutEndsTheSessionAndReturnsToLoginWithTheMobile() throws Exception
  {
    View tab = home();
    // Read before signing out so the same token can be replayed to the server afterwards.
    String token = SCSDKOpenAPI.getInstance(main).getHeader(null).getToken();
    tab.findViewById(R.id.btn_login_out).performClick();
    // Sign-out completes asynchronously; the home screen finishing marks its end.
    assertTrue(StubServer.waitFor(main::isFinishing));
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    // The login screen is prefilled with the signed-out mobile, passed through the intent it was
    // built from.
    assertEquals("13800000000", field(login, R.id.activity_login_mobile_edittext));
    assertNull(SCSDKOpenAPI.getInstance(main).getStaffModel());
    // Checks the server side of the sign-out: the old token's request for staff s1 must now get
    // syb_status "1".
    assertTrue(http("GET", url + SCNetHttpAPI.PATH + "staff/s1", token, null).contains("\"syb_status\": \"1\""));
  }

  @Test
  public void failedSignOutKeepsTheSessionAndASecondTapSignsOut() throws Exception
  {
    View tab = home();
    int closed;
    // The port was just handed out by the system and is closed again at once, so nothing listens
    // there and the sign-out request cannot connect.
    try (ServerSocket socket = new ServerSocket(0))
    {
      closed = socket.getLocalPort();
    }
    // Points the app's requests at the dead port for the first tap only; the finally block
    // restores the stub server for the second tap and for the other tests.
    System.setProperty("sc.server.url", "http://127.0.0.1:" + closed + "/");
    try
    {
      tab.findViewById(R.id.btn_login_out).performClick();
      // The latest dialog is the one shown while the request runs; once it closes, the failed call
      // has returned.
      assertTrue(StubServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }
    finally
    {
      System.setProperty("sc.server.url", url);
    }
    // After the failure the screen stays and the staff record is kept, so the user is still signed
    // in.
    assertFalse(main.isFinishing());
    assertEquals("13800000000", SCSDKOpenAPI.getInstance(main).getStaffModel().getMobile());
    tab.findViewById(R.id.btn_login_out).performClick();
    assertTrue(StubServer.waitFor(main::isFinishing));
    assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void headerShowsTheStaffName() throws Exception
  {
    TextView name = home().findViewById(R.id.tv_name);
    // The name arrives after the screen starts, so the test waits for it instead of reading it
    // once.
    assertTrue(StubServer.waitFor(() -> "张主管".equals(name.getText().toString())));
  }

  @Test
  public void informationShowsNameMobileAndRole() throws Exception
  {
    Activity info = open(home(), R.id.rlly_user_info, UserCenterInformationActivity.class);
    assertEquals("张主管", ((TextView) info.findViewById(R.id.activity_usercenter_information_name_textview)).getText());
    assertEquals("13800000000", ((TextView) info.findViewById(R.id.activity_usercenter_information_mobile_textview)).getText());
    assertEquals("主管", ((TextView) info.findViewById(R.id.activity_usercenter_information_role_textview)).getText());
  }

  @Test
  public void feedbackIsRefusedEmptyOrTooLongAndSavedOnce() throws Exception
  {
    View tab = home();
    Activity f = open(tab, R.id.btn_usecenter_feedback_info, UserCenterFeedBackActivity.class);
    assertEquals(string(R.string.feedback_submit_failed_feedback_is_null), press(f, R.id.activity_title_layout_btn_menu));
    // 101 copies of x: a new char array holds only NUL characters, and each one is replaced.
    type(f, R.id.et_feedback, new String(new char[101]).replace('\0', 'x'));
    assertEquals(string(R.string.feedback_submit_exceed_max), press(f, R.id.activity_title_layout_btn_menu));
    // Padded on both sides; the later refusal of the unpadded text as a repeat shows that the
    // padding does not count.
    type(f, R.id.et_feedback, "  Works well  ");
    assertEquals(string(R.string.feedback_submit_successful), press(f, R.id.activity_title_layout_btn_menu));
    assertTrue(f.isFinishing());
    // The server holds it: the same text again is refused (103) and the screen stays.
    f = open(tab, R.id.btn_usecenter_feedback_info, UserCenterFeedBackActivity.class);
    type(f, R.id.et_feedback, "Works well");
    assertEquals(string(R.string.feedback_submit_failed), press(f, R.id.activity_title_layout_btn_menu));
    assertFalse(f.isFinishing());
  }

  @Test
  public void clausePageLoadsTheServersTerms() throws Exception
  {
    Activity c = open(home(), R.id.btn_usecenter_service_info, UserCenterClauseInfo.class);
    // The WebView shadow records the last URL loaded, so nothing has to render.
    String page = shadowOf((WebView) c.findViewById(R.id.service_info_webview)).getLastLoadedUrl();
    assertEquals(SCSDKOpenAPI.getInstance(c).getClauseInforUrl(), page);
    // The address must be on the stub server, and fetching it must return the terms text.
    assertTrue(page.startsWith(url) && http("GET", page, null, null).contains("本服务条款"));
  }

  @Test
  public void versionCheckFindsNoneThenAPublishedNewerOne() throws Exception
  {
    View tab = home();
    TextView version = tab.findViewById(R.id.tv_version);
    // The label fills in after the check, showing 1.0 with no badge background while nothing newer
    // exists.
    assertTrue(StubServer.waitFor(() -> "1.0".contentEquals(version.getText())));
    assertNull(version.getBackground());
    ShadowToast.reset();
    tab.findViewById(R.id.btn_usecenter_version_info).performClick();
    assertTrue(StubServer.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

    // Publishes 1.1 on the stub server; it stays published for the rest of the class.
    http("PUT", url + "app/version", null, "{\"version\": \"1.1\", \"updateLog\": \"fixes\"}");
    // A second home screen, so the check runs again against the published version.
    View tab2 = home();
    TextView badge = tab2.findViewById(R.id.tv_version);
    assertTrue(StubServer.waitFor(() -> badge.getBackground() != null));
    // Once a newer version is known, the label trades its text for the badge background.
    assertEquals("", badge.getText().toString());
    tab2.findViewById(R.id.btn_usecenter_version_info).performClick();
    // Tapping the version row now asks about updating in a confirm-or-cancel dialog.
    assertTrue(StubServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Confirm_Cancel_Dialog));
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }
}
