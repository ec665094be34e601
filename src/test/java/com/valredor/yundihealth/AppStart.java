/*
 * Signs in through the real LoginActivity against the stub server, follows the activity it starts,
 * and prints the visible texts of both screens. The home screen is taken once it shows text and
 * its pull-to-refresh list has children; its decor view is then drawn into a bitmap and saved as
 * PNG. The stub server is stopped in finally even if a step fails.
 */
package com.valredor.yundihealth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valredor.sdk.StubServer;
import com.valredor.yundihealth.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric (its host) against stubs/server.py, from LoginActivity
 * to the home screen, printing each screen's texts and writing target/home.png.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart
{
  @Test
  public void start() throws Exception
  {
    StubServer.start();
    try
    {
      Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
      print("Login screen", login);
      ((EditText) login.findViewById(R.id.activity_login_mobile_edittext)).setText("13800000000");
      ((EditText) login.findViewById(R.id.activity_login_password_edittext)).setText("123456");
      login.findViewById(R.id.activity_login_submit_button).performClick();
      // A one-element array lets the lambda below keep the intent it finds, since a lambda cannot
      // assign a local variable.
      Intent[] next = new Intent[1];
      // Polls until the login screen has started its next activity, which only happens after the
      // server accepts the login.
      assertTrue(StubServer.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null));
      // Builds that next activity by the class name in the intent and passes the intent along, so
      // it starts with the same extras.
      Activity home = Robolectric.buildActivity(
          Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0])
          .setup().get();
      // Waits until the home screen shows some text and its list is visible with at least one
      // child; this result is not asserted, so the screen is printed and saved in whatever state
      // it has reached.
      StubServer.waitFor(() -> false == texts(home.getWindow().getDecorView(), new StringBuilder())
          .toString().isEmpty() && home.findViewById(R.id.search_list_layout_pull_to_refresh_listview)
          .isShown() && ((ViewGroup) home.findViewById(R.id.search_list_layout_pull_to_refresh_listview))
          .getChildCount() > 0);
      print("Home screen", home);
      View root = home.getWindow().getDecorView();
      // The bitmap takes the decor view's laid-out size; with the configured 360 by 640 dp at
      // xhdpi (2x) the screen is 720 by 1280 pixels.
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new android.graphics.Canvas(bitmap));
      File png = new File("target/home.png");
      // Creates the target directory if needed, so the write does not fail on a clean checkout.
      png.getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(png))
      {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screenshot: " + png.getAbsolutePath());
    }
    finally
    {
      StubServer.stop();
    }
  }

  private static void print(String title, Activity activity)
  {
    System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")\n"
        + texts(activity.getWindow().getDecorView(), new StringBuilder()));
  }

  private static StringBuilder texts(View view, StringBuilder out)
  {
    // Hidden views and everything under them are skipped, so only what is on screen gets printed.
    if (!view.isShown())
    {
      return out;
    }
    if (view instanceof TextView)
    {
      TextView text = (TextView) view;
      // An empty field falls back to its hint, so unfilled inputs still show what they ask for.
      CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
      if (shown != null && shown.length() > 0)
      {
        // Editable fields are printed in brackets so they stand out from plain labels.
        out.append("  ").append(view instanceof EditText ? "[" + shown + "]" : shown).append('\n');
      }
    }
    else if (view instanceof ViewGroup)
    {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
      {
        texts(((ViewGroup) view).getChildAt(i), out);
      }
    }
    return out;
  }
}
