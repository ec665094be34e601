/*
 * Tests for the study report list, add, info and delete screens against a StubServer that is
 * started and signed in before each test. BitMapUtil.tempSelectBitmap is cleared before each test
 * so pictures from an earlier test do not carry over. Got records one SDK callback for direct SDK
 * calls, which tests use to read server state or to change it behind a screen's back; await polls
 * until it has seen success or failure. The list loads ten reports per page, newest first, and
 * rows are read through the header wrapper the pull-to-refresh list adds.
 */
package com.valredor.yundihealth.activity.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.StubServer;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCStudyRecordModel;
import com.valredor.sdk.openapi.SCEnum.STYLE_GETDATA;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.utils.BitMapUtil;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudyReportScreensTest
{
  /** Records one SDK answer. */
  static class Got implements SCResultInterface
  {
    /**
     * Payload of the last success; a failure leaves it unchanged, so it stays null if the call
     * failed.
     */
    Object data;

    /**
     * Set by success and by failure, never by finish or cancel, so await returns on either
     * outcome.
     */
    boolean done;

    public <T> void onSuccess(T t, SCSuccess s, SCError e)
    {
      data = t;
      done = true;
    }

    public void onFinish(SCSuccess s, SCError e)
    {
    }

    public void onFailure(SCSuccess s, SCError e, Throwable x)
    {
      done = true;
    }

    public void onCancle(SCSuccess s, SCError e)
    {
    }
  }

  private static SCSDKOpenAPI api()
  {
    return SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication());
  }

  private static Got await(Got got) throws Exception
  {
    assertTrue(StubServer.waitFor(() -> got.done));
    return got;
  }

  @Before
  public void signIn() throws Exception
  {
    BitMapUtil.tempSelectBitmap.clear();
    StubServer.start();
    StubServer.signIn("13800000000");
  }

  @After
  public void stop() throws Exception
  {
    StubServer.stop();
  }

  /** The signed-in staff's reports on the server, newest first. */
  @SuppressWarnings("unchecked")
  private static List<SCStudyRecordModel> server() throws Exception
  {
    Got got = new Got();
    // Page 1 with size 100 fetches every report the tests can produce in one call, so list order
    // and count reflect the whole server.
    api().getStudyRecordData(api().getStaffModel(), got, STYLE_GETDATA.SERVERONLY, 1, 100);
    return (List<SCStudyRecordModel>) await(got).data;
  }

  private static PullToRefreshListView list(Activity a)
  {
    return a.findViewById(R.id.myuser_manage_health_record_pull_to_refresh_listview);
  }

  private static HeaderViewListAdapter rows(Activity a)
  {
    return (HeaderViewListAdapter) list(a).getRefreshableView().getAdapter();
  }

  private static String id(Activity a, int row)
  {
    return ((SCStudyRecordModel) rows(a).getWrappedAdapter().getItem(row)).getStudyRecordId();
  }

  private static StudyReportActivity open() throws Exception
  {
    StudyReportActivity a = Robolectric.buildActivity(StudyReportActivity.class).setup().get();
    // The first page holds exactly ten reports, so waiting for 10 waits for the first load.
    assertTrue(StubServer.waitFor(() -> rows(a).getWrappedAdapter().getCount() == 10));
    return a;
  }

  /** Long press on a row, then the dialog's first item (delete). */
  private static void delete(StudyReportActivity a, int row)
  {
    ListView lv = list(a).getRefreshableView();
    // The position is row + 1 because the list's header takes position 0; the id argument is the
    // data row.
    lv.getOnItemLongClickListener().onItemLongClick(lv, null, row + 1, row);
    // Item 0 of the long-press dialog is delete.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
  }

  @Test
  public void listShowsNewestTenAndPullUpAddsNextPage() throws Exception
  {
    StudyReportActivity a = open();
    assertEquals(List.of("r13", "r4"), List.of(id(a, 0), id(a, 9)));
    // The listener is private in PullToRefreshBase, so it is read by reflection to fire the
    // pull-up that the gesture would trigger.
    Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
    f.setAccessible(true);
    ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list(a))).onPullUpToRefresh(list(a));
    assertTrue(StubServer.waitFor(() -> rows(a).getWrappedAdapter().getCount() == 13));
    // The second page appends the three remaining reports after r4, giving 13 rows.
    assertEquals(List.of("r4", "r3", "r1"), List.of(id(a, 9), id(a, 10), id(a, 12)));
  }

  @Test
  public void addWithPictureSavesOnServerAndReloadsList() throws Exception
  {
    StudyReportActivity list = open();
    list.findViewById(R.id.activity_title_layout_btn_menu).performClick();
    Intent addIntent = shadowOf(list).getNextStartedActivity();
    AddStudyReportActivity add = Robolectric.buildActivity(AddStudyReportActivity.class, addIntent)
        .setup().get();
    ((GridView) add.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
    ShadowDialog.getLatestDialog().findViewById(R.id.change_by_take_photo).performClick();
    Intent camera = shadowOf(add).getNextStartedActivity();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    // The camera answer carries an 8 by 8 bitmap in the data extra, as the image capture action
    // does when no output file is given.
    shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data",
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    ((EditText) add.findViewById(R.id.health_record_add_study_report_content_edittext))
        .setText(" read chapter 5 ");
    add.findViewById(R.id.activity_selectimg_send).performClick();
    assertTrue(StubServer.waitFor(add::isFinishing));
    // The add screen finishes with 1005, and the list screen is handed the same code below to
    // trigger its reload.
    assertEquals(1005, shadowOf(add).getResultCode());
    assertEquals(add.getString(R.string.study_report_send_success), ShadowToast.getTextOfLatestToast());

    SCStudyRecordModel saved = server().get(0);
    assertEquals("read chapter 5", saved.getContent());
    assertEquals(1, saved.getStudyRecordAttachFiles().size());
    assertEquals(0xFF, new URL(saved.getStudyRecordAttachFiles().get(0)
        .getStudyRecordAttachFileUrl()).openStream().read()); // the JPEG arrived
    shadowOf(list).receiveResult(addIntent, 1005, null);
    ListView shown = list(list).getRefreshableView();
    shown.layout(0, 0, shown.getWidth(), shown.getHeight() + 1); // laid out before the reload answers
    assertTrue(StubServer.waitFor(() -> rows(list).getWrappedAdapter().getCount() == 10
        && saved.getStudyRecordId().equals(id(list, 0))));
    assertEquals("r5", id(list, 9));
  }

  @Test
  public void tappingReportOpensItsInfo() throws Exception
  {
    StudyReportActivity a = open();
    // Position 1 is the first data row, below the header.
    list(a).getRefreshableView().performItemClick(null, 1, 0);
    Intent next = shadowOf(a).getNextStartedActivity();
    // The report travels under the userinfo key.
    assertEquals("r13", ((SCStudyRecordModel) next.getSerializableExtra("userinfo"))
        .getStudyRecordId());
    StudyReportInfoActivity info = Robolectric.buildActivity(StudyReportInfoActivity.class, next)
        .setup().get();
    assertEquals("2016-02-13 20:00:00", ((TextView) info
        .findViewById(R.id.activity_study_report_info_date_textview)).getText().toString());
    assertEquals(server().get(0).getContent(), ((TextView) info
        .findViewById(R.id.activity_study_report_info_content_textview)).getText().toString());
    // r13 has one attached file, so the info screen shows one image view.
    assertEquals(1, ((LinearLayout) info.findViewById(R.id.activity_study_report_info_images_layout))
        .getChildCount());
  }

  @Test
  public void longPressDeletesReportOnServer() throws Exception
  {
    StudyReportActivity a = open();
    // Row 1 is r12; the row leaves the list, and the server keeps 12 reports.
    delete(a, 1);
    assertTrue(StubServer.waitFor(() -> a.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast())));
    assertEquals(9, rows(a).getWrappedAdapter().getCount());
    assertEquals(List.of("r13", "r11"), List.of(id(a, 0), id(a, 1)));
    assertEquals(12, server().size());
    assertFalse(server().stream().anyMatch(r -> r.getStudyRecordId().equals("r12")));
  }

  @Test
  public void deleteOfReportGoneFromServerFailsAndKeepsRow() throws Exception
  {
    StudyReportActivity a = open();
    Got gone = new Got();
    // The newest report is deleted through the SDK, so the screen's first row is stale and its own
    // delete fails.
    api().deleteStudyRecordData(server().get(0), gone, STYLE_GETDATA.SERVERONLY);
    await(gone);
    delete(a, 0);
    assertTrue(StubServer.waitFor(
        () -> a.getString(R.string.delete_failure).equals(ShadowToast.getTextOfLatestToast())));
    // The stale row is not removed when the delete fails.
    assertEquals("r13", id(a, 0));
  }

  @Test
  public void addRefusesEmptyReportAndStaysOpenWhenSendingFails() throws Exception
  {
    AddStudyReportActivity add = Robolectric.buildActivity(AddStudyReportActivity.class).setup()
        .get();
    EditText text = add.findViewById(R.id.health_record_add_study_report_content_edittext);
    // Whitespace around a single surrogate-pair character is still refused as an empty report.
    text.setText("  \uD83D\uDE00 ");
    add.findViewById(R.id.activity_selectimg_send).performClick();
    assertEquals(add.getString(R.string.study_report_empty), ShadowToast.getTextOfLatestToast());

    Got out = new Got();
    // Logging out through the SDK ends the session, so the later send fails with add_fail and the
    // screen stays open.
    api().staffLogout(out);
    await(out);
    text.setText("session expired");
    add.findViewById(R.id.activity_selectimg_send).performClick();
    assertTrue(StubServer.waitFor(() -> add.getString(R.string.add_fail).equals(ShadowToast.getTextOfLatestToast())));
    assertFalse(add.isFinishing());
  }
}
