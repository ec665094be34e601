/*
 * Tests the web pages of ArticleServiceInfo and StudyServiceInfo against a StubServer started once
 * for the class. open builds a screen, reads the URL its web view loaded and, when asked, fetches
 * that URL from the stub to check the page holds the expected text. The exam page is posted rather
 * than loaded, so the PostingWebView shadow keeps the URL and the form body, and the test replays
 * that POST against the stub to see which staff the page is for.
 */
package com.valredor.yundihealth.activity.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.valredor.sdk.StubServer;
import com.valredor.sdk.api.SCNetHttpAPI;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.yundihealth.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

/** The article page (ArticleServiceInfo) and the exam page (StudyServiceInfo). */
@RunWith(RobolectricTestRunner.class)
public class TipsPagesTest
{
  private static String page;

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

  /** Opens the screen and returns the URL its web view loaded, after checking what it serves. */
  private static String open(Class<? extends Activity> screen, Intent intent, int view, String shows)
      throws Exception
  {
    String url = shadowOf((WebView) Robolectric.buildActivity(screen, intent).setup().get()
        .findViewById(view)).getLastLoadedUrl();
    // A null shows skips the fetch, which the offline case needs because the asset URL is not
    // served over HTTP.
    if (shows != null)
    {
      assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains(shows));
    }
    return url;
  }

  @Test
  public void showsTheArticleOrTheOfflinePage() throws Exception
  {
    SCArticleModel article = new SCArticleModel();
    article.setArticleId("art2");
    Intent intent = new Intent().putExtra("userinfo", article);
    // The article URL is built from the articleId of the model passed under userinfo.
    assertEquals(page + "article.do?articleId=art2",
        open(ArticleServiceInfo.class, intent, R.id.article_service_webview, "如何测量血糖"));
    shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
        Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
    // Once the network reports disconnected, the same intent gets the bundled offline page.
    assertEquals("file:///android_asset/404error.html",
        open(ArticleServiceInfo.class, intent, R.id.article_service_webview, null));
  }

  /** Keeps what a web view was asked to post. */
  @Implements(WebView.class)
  public static class PostingWebView extends ShadowWebView
  {
    /**
     * Static so the test can read them without reaching the shadow instance; each postUrl
     * overwrites both.
     */
    static String url;

    static byte[] form;

    @Implementation
    protected void postUrl(String url, byte[] form)
    {
      PostingWebView.url = url;
      PostingWebView.form = form;
    }
  }

  @Test
  @Config(shadows = PostingWebView.class)
  public void postsTheSignedInStaffToTheExamAndBackCloses() throws Exception
  {
    // Signs in as a different staff account, whose name the exam page must show.
    StubServer.signIn("13800000001");
    StudyServiceInfo exam = Robolectric.buildActivity(StudyServiceInfo.class).setup().get();
    assertEquals(page + "exam.do", PostingWebView.url);
    HttpURLConnection c = (HttpURLConnection) new URL(PostingWebView.url).openConnection();
    c.setDoOutput(true);
    // Sends the exact form bytes the screen posted, so the reply shows which staff the screen
    // identified.
    c.getOutputStream().write(PostingWebView.form);
    assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("考试：李医生"));
    // The back key is sent as a full press, down then up, and the screen finishes on it.
    exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertTrue(exam.isFinishing());
  }
}
