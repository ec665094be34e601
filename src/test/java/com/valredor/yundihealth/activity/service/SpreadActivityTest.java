/*
 * Checks that SpreadActivity loads the URL passed as spread_url while a network is active, and the
 * bundled 404error.html asset once the shadow connectivity manager reports a disconnected network.
 * open builds a new screen each time, so the connectivity state at creation decides which URL is
 * loaded. On both paths the back button must start MainActivity.
 */
package com.valredor.yundihealth.activity.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.valredor.sdk.test.MainActivity;
import com.valredor.yundihealth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SpreadActivityTest
{
  private static String open()
  {
    SpreadActivity screen = Robolectric.buildActivity(SpreadActivity.class,
        new Intent().putExtra("spread_url", "http://127.0.0.1:1/spread")).setup().get();
    // The back button is checked on both paths and must open MainActivity.
    screen.findViewById(R.id.activity_title_layout_btn_back).performClick();
    assertEquals(MainActivity.class.getName(),
        shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    return shadowOf((WebView) screen.findViewById(R.id.service_webview)).getLastLoadedUrl();
  }

  @Test
  public void showsTheSpreadPageOrTheOfflinePage() throws Exception
  {
    assertEquals("http://127.0.0.1:1/spread", open());
    // The active network is replaced with a disconnected Wi-Fi entry; only screens created after
    // this see it.
    shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
        Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
    assertEquals("file:///android_asset/404error.html", open());
    // open on the assets throws if the file is missing, so this shows that the offline URL points
    // at a file packaged with the app.
    RuntimeEnvironment.getApplication().getAssets().open("404error.html").close();
  }
}
