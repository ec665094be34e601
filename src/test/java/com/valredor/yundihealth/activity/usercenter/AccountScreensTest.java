/*
 * Drives the registration and password-reset screens in Robolectric against a stub HTTP server.
 * The server is started once for the whole class, so accounts created or changed by one test
 * remain for the others, and each test uses its own mobile numbers. The static helpers type into
 * fields, click, wait for a toast or for the screen to close, and read strings;
 * UserCenterScreensTest imports them too. open and back reproduce the start-for-result round trip,
 * so the login form can be checked after a child screen returns.
 */
package com.valredor.yundihealth.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valredor.sdk.StubServer;
import com.valredor.sdk.test.MainActivity;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.LoginActivity;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Registering and resetting the password, each opened from LoginActivity and returning to it. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest
{
  /**
   * Base address returned by StubServer.start; the reset test appends stub/outbox to it to read
   * the texted codes.
   */
  private static String url;

  @BeforeClass
  public static void up() throws Exception
  {
    // Every test shares this server, so the known accounts 13800000000 and 13800000001 that the
    // tests rely on are shared, and the number registered in the first test stays registered.
    url = StubServer.start();
  }

  @AfterClass
  public static void down() throws Exception
  {
    StubServer.stop();
  }

  static void type(Activity a, int id, String text)
  {
    ((EditText) a.findViewById(id)).setText(text);
  }

  static String field(Activity a, int id)
  {
    return ((EditText) a.findViewById(id)).getText().toString();
  }

  /** Clicks the view and waits for a toast or for the screen to close; returns the toast. */
  static String press(Activity a, int id) throws Exception
  {
    // Cleared first so a toast left from an earlier press cannot satisfy the wait below.
    ShadowToast.reset();
    a.findViewById(id).performClick();
    // Fails the test if waitFor gives up before either condition holds.
    assertTrue(StubServer.waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null));
    // Null when the screen closed without a toast, which is why the reset test ignores this value
    // after its final submit.
    return ShadowToast.getTextOfLatestToast();
  }

  static String string(int id)
  {
    return RuntimeEnvironment.getApplication().getString(id);
  }

  /** Opens the screen that the login button starts for a result. */
  private static <T extends Activity> T open(LoginActivity login, int button, Class<T> cls)
  {
    login.findViewById(button).performClick();
    // Only a start made for a result is picked up here, so this fails if the button used plain
    // startActivity.
    Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
    assertEquals(cls.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(cls, intent).setup().get();
  }

  /** Hands the finished screen's result back to the login screen. */
  private static void back(LoginActivity login, Activity done)
  {
    ShadowActivity s = shadowOf(done);
    assertTrue(done.isFinishing());
    assertEquals(Activity.RESULT_OK, s.getResultCode());
    // Robolectric finds the pending request by matching this intent against the one that was
    // started, ignoring extras, so naming the finished screen's class is enough to route the code
    // and result intent to onActivityResult.
    shadowOf(login).receiveResult(new Intent(done, done.getClass()), s.getResultCode(), s.getResultIntent());
  }

  @Test
  public void newMobileRegistersAndExistingOneIsRefused() throws Exception
  {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    RegisterActivity r = open(login, R.id.activity_login_register_button, RegisterActivity.class);
    type(r, R.id.usercenter_register_phone_edittext, "13912345678");
    type(r, R.id.usercenter_register_password_edittext, "abcdef");
    // A new number with a six-character password is accepted with the success toast.
    assertEquals(string(R.string.register_success), press(r, R.id.usercenter_register_submit_button));
    assertEquals("13912345678", shadowOf(r).getResultIntent().getStringExtra("mobile"));
    back(login, r);
    assertEquals("13912345678", field(login, R.id.activity_login_mobile_edittext));
    // Confirms on the server itself that the account now exists with the typed password.
    assertNotNull(StubServer.login("13912345678", "abcdef").getToken());

    r = open(login, R.id.activity_login_register_button, RegisterActivity.class);
    type(r, R.id.usercenter_register_phone_edittext, "13800000000");
    type(r, R.id.usercenter_register_password_edittext, "abcdef");
    // 13800000000 is already known to the stub server, so registration is refused and the screen
    // stays open for another try.
    assertEquals(string(R.string.user_is_exist), press(r, R.id.usercenter_register_submit_button));
    assertFalse(r.isFinishing());
  }

  @Test
  public void passwordIsResetWithTheTextedCodeAndUnknownMobileIsRefused() throws Exception
  {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ForgetPasswordActivity f = open(login, R.id.activity_login_forget_password_button, ForgetPasswordActivity.class);
    type(f, R.id.usercenter_forget_password_phone_edittext, "13999999999");
    // An unknown number is refused when asking for a code, and the button stays enabled for
    // another try.
    assertEquals(string(R.string.register_mobile_not_exist), press(f, R.id.usercenter_forget_password_get_verifycode_button));
    assertTrue(f.findViewById(R.id.usercenter_forget_password_get_verifycode_button).isEnabled());

    type(f, R.id.usercenter_forget_password_phone_edittext, "13800000001");
    assertEquals(string(R.string.register_get_security_code_success),
        press(f, R.id.usercenter_forget_password_get_verifycode_button));
    // The stub server lists the texts sent to a number under syb_data; the last entry is the
    // newest, so its code belongs to the request just made.
    JSONArray sms = new JSONObject(new String(new URL(url + "stub/outbox?mobile=13800000001").openStream()
        .readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("syb_data");
    type(f, R.id.usercenter_forget_password_verifycode_edittext, sms.getJSONObject(sms.length() - 1).getString("code"));
    type(f, R.id.usercenter_forget_password_new_password_edittext, "654321");
    press(f, R.id.usercenter_forget_password_submit_button);
    back(login, f);
    assertEquals("13800000001", field(login, R.id.activity_login_mobile_edittext));
    // After a reset the password field is expected to be empty, so the user must type the new
    // password.
    assertEquals("", field(login, R.id.activity_login_password_edittext));

    type(login, R.id.activity_login_password_edittext, "654321");
    press(login, R.id.activity_login_submit_button);
    // Signing in with the new password opens the home screen, which shows the reset reached the
    // server.
    assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void malformedMobilesAndPasswordLengthsAreRefusedBeforeSending() throws Exception
  {
    // Built directly rather than from the login screen, because only the checks made before any
    // request are tested here.
    RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    type(r, R.id.usercenter_register_phone_edittext, "23800000000");
    type(r, R.id.usercenter_register_password_edittext, "abcdef");
    // A number starting with 2 is refused with the error_code_301 message.
    assertEquals(string(R.string.error_code_301), press(r, R.id.usercenter_register_submit_button));
    type(r, R.id.usercenter_register_phone_edittext, "13800000009");
    type(r, R.id.usercenter_register_password_edittext, "abcde");
    // Five characters are too few, while six were accepted in the first test.
    assertEquals(string(R.string.register_password_check), press(r, R.id.usercenter_register_submit_button));

    ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
    // Ten digits, one fewer than every other number here, are refused when asking for a code and
    // again when submitting.
    type(f, R.id.usercenter_forget_password_phone_edittext, "1380000000");
    assertEquals(string(R.string.error_code_301), press(f, R.id.usercenter_forget_password_get_verifycode_button));
    type(f, R.id.usercenter_forget_password_verifycode_edittext, "123456");
    type(f, R.id.usercenter_forget_password_new_password_edittext, "654321");
    assertEquals(string(R.string.error_code_301), press(f, R.id.usercenter_forget_password_submit_button));
    type(f, R.id.usercenter_forget_password_phone_edittext, "13800000000");
    // Seventeen characters are too many for a new password.
    type(f, R.id.usercenter_forget_password_new_password_edittext, "12345678901234567");
    assertEquals(string(R.string.register_password_check), press(f, R.id.usercenter_forget_password_submit_button));
    assertFalse(r.isFinishing() || f.isFinishing());
    // The existing account still has its old password, so none of the refused resets was sent.
    assertNotNull(StubServer.login("13800000000", "123456").getToken());
  }
}
