/*
 * Drives LoginActivity against the stub server and reads the outcome from toasts, finishing and
 * the next started activity. The login helper builds a new screen, fills it in, clears old toasts,
 * presses sign in and waits for either a toast or the screen closing. One test compares a wrong
 * and a right password; the other covers empty input and a server answer with no known error text.
 */
package com.valredor.yundihealth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.valredor.sdk.StubServer;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.sdk.test.MainActivity;
import com.valredor.yundihealth.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest
{
  private static String url;

  @BeforeClass
  public static void up() throws Exception
  {
    // Keeps the stub's base URL so one test can point the app at a wrong path and then switch
    // back.
    url = StubServer.start();
  }

  @AfterClass
  public static void down() throws Exception
  {
    StubServer.stop();
  }

  /** Fills in the form, presses sign in and waits for a toast or the screen to close. */
  private static LoginActivity login(String mobile, String password) throws Exception
  {
    LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((EditText) a.findViewById(R.id.activity_login_mobile_edittext)).setText(mobile);
    ((EditText) a.findViewById(R.id.activity_login_password_edittext)).setText(password);
    // Clears earlier toasts so the wait below cannot be satisfied by a toast from a previous
    // login.
    ShadowToast.reset();
    a.findViewById(R.id.activity_login_submit_button).performClick();
    // Either outcome ends the wait: a finishing screen means success, a toast means the login was
    // refused.
    assertTrue(StubServer.waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null));
    return a;
  }

  @Test
  public void wrongPasswordIsRefusedAndRightOneOpensHome() throws Exception
  {
    LoginActivity a = login("13800000000", "654321");
    // The refusal toast has to be the text SCConstants maps to code 101, and no new screen may be
    // started.
    assertEquals(SCConstants.SCErrorCode.get(101), ShadowToast.getTextOfLatestToast());
    assertFalse(a.isFinishing());
    assertNull(shadowOf(a).getNextStartedActivity());

    a = login("13800000000", "123456");
    assertTrue(a.isFinishing());
    assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    // A successful login also stores the staff's mobile in the SDK instance.
    assertEquals("13800000000", SCSDKOpenAPI.getInstance(a).getStaffModel().getMobile());
  }

  @Test
  public void emptyFieldsAreRefusedAndACodeWithoutTextGetsTheGenericText() throws Exception
  {
    assertEquals(string(R.string.register_input_user), text(login("", "123456")));
    // A password of one space is refused just like an empty one.
    assertEquals(string(R.string.register_input_pwd), text(login("13800000000", " ")));
    // HTTP 404 (no server status, no reason): ErrorOperation falls back to its generic text.
    System.setProperty("sc.server.url", url + "none/");
    try
    {
      assertEquals("操作失败，请稍后再试", text(login("13800000000", "123456")));
    }
    finally
    {
      // Restored in finally so later tests never run against the wrong URL.
      System.setProperty("sc.server.url", url);
    }
  }

  private static String text(LoginActivity a)
  {
    // A refused login has to leave the screen open; the latest toast is its message.
    assertFalse(a.isFinishing());
    return ShadowToast.getTextOfLatestToast();
  }

  private static String string(int id)
  {
    return RuntimeEnvironment.getApplication().getString(id);
  }
}
