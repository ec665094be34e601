/*
 * Checks that the add-user screen refuses four phone numbers, each with its own toast, and never
 * closes. For each case the test types a number, presses the title menu button and waits for the
 * expected toast. The shadow's toast record is reset before every case so that a toast left over
 * from the previous case can't satisfy the wait.
 */
package com.valredor.yundihealth.activity.myuser;

import static com.valredor.sdk.StubServer.signIn;
import static com.valredor.yundihealth.activity.myuser.MyUserStub.*;
import static org.junit.Assert.*;

import android.widget.EditText;

import com.valredor.sdk.constants.SCConstants;
import com.valredor.yundihealth.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewAddMyUserActivityTest
{
  @Rule
  public MyUserStub stub = new MyUserStub();

  /** A bad number, a number of nobody and a user already served or collected are refused; the screen stays. */
  @Test
  public void refusesBadUnknownAndCollectedNumbers() throws Exception
  {
    signIn("13800000000");
    NewAddMyUserActivity add = Robolectric.buildActivity(NewAddMyUserActivity.class).setup().get();
    // Each pair is the number to type and the toast expected. The first number has ten digits, and
    // the last two both expect the text of server error code 103.
    String[][] cases = {{"1390000001", add.getString(R.string.error_code_301)},
        {"13911111111", add.getString(R.string.myuser_search_no)},
        {"13900000001", SCConstants.SCErrorCode.get(103)}, {"13900000013", SCConstants.SCErrorCode.get(103)}};
    for (String[] c : cases)
    {
      // Without this reset, the same error text from the previous case would end the wait at once.
      ShadowToast.reset();
      ((EditText) add.findViewById(R.id.activity_myuser_new_add_phone_edittext)).setText(c[0]);
      add.findViewById(R.id.activity_title_layout_btn_menu).performClick();
      assertTrue(waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast())));
    }
    // The screen must still be open after all four refusals.
    assertFalse(add.isFinishing());
  }
}
