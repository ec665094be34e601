/*
 * Tests the health-record list and the screens it leads to: adding a case, viewing a case, and
 * enlarging its picture. The tests run on the per-test stub server from SignedInScreen. list opens
 * the list for a user and waits until it holds a given number of rows. shown gets the inner
 * ListView, and rows unwraps the header adapter so that indexes count data rows only.
 */
package com.valredor.yundihealth.activity.myuser.manage.healthrecord;

import static com.valredor.sdk.StubServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.model.SCBasicSymptomsModel;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.utils.BitMapUtil;

import java.io.File;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HealthRecordScreensTest extends SignedInScreen
{
  private static HealthRecordActivity list(String userId, int rows) throws Exception
  {
    HealthRecordActivity a = Robolectric.buildActivity(HealthRecordActivity.class,
        open(HealthRecordActivity.class, userId)).setup().get();
    // The count must match exactly, so extra or missing rows keep the wait going.
    assertTrue(waitFor(() -> rows(a).getCount() == rows));
    return a;
  }

  private static ListView shown(Activity a)
  {
    return ((PullToRefreshListView) a.findViewById(
        R.id.myuser_manage_health_record_pull_to_refresh_listview)).getRefreshableView();
  }

  private static Adapter rows(Activity a)
  {
    return ((HeaderViewListAdapter) shown(a).getAdapter()).getWrappedAdapter();
  }

  @Test
  public void listShowsNewestFirstAndPullUpAddsNextPage() throws Exception
  {
    HealthRecordActivity a = list("u1", 10);
    // Newest first: u1's page 1 starts at bs12, and after page 2 index 11 holds bs1, for 12 rows
    // in all.
    assertEquals("bs12", ((SCBasicSymptomsModel) rows(a).getItem(0)).getBasicSymptomsId());
    PullToRefreshListView view = a.findViewById(R.id.myuser_manage_health_record_pull_to_refresh_listview);
    // What the pull-up gesture calls on release.
    ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(view, "mOnRefreshListener2")
        .onPullUpToRefresh(view);
    assertTrue(waitFor(() -> rows(a).getCount() == 12));
    assertEquals("bs1", ((SCBasicSymptomsModel) rows(a).getItem(11)).getBasicSymptomsId());
  }

  @Test
  public void addedCaseWithPictureIsSavedAndListReloads() throws Exception
  {
    HealthRecordActivity a = list("u2", 2);
    a.findViewById(R.id.activity_title_layout_btn_menu).performClick();
    // The title button starts the add screen for a result. The same intent is handed back in
    // receiveResult below.
    Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
    AddIllCaseActivity b = Robolectric.buildActivity(AddIllCaseActivity.class, add).setup().get();
    // The picked list is static, and the add screen reads it when sending, so picking after setup
    // still counts.
    pick(File.createTempFile("ill", ".png"), new byte[] { 7, 8 });
    ((EditText) b.findViewById(R.id.health_record_add_ill_case_content_edittext)).setText("foot sore");
    b.findViewById(R.id.activity_selectimg_send).performClick();
    assertTrue(waitFor(b::isFinishing));
    // A successful send closes the screen with result code 1001.
    assertEquals(1001, shadowOf(b).getResultCode());
    assertEquals(b.getString(R.string.ill_send_success), ShadowToast.getTextOfLatestToast());
    // Sending empties the picked list.
    assertTrue(BitMapUtil.tempSelectBitmap.isEmpty());
    // Feeding 1001 back to the list makes it reload, going from 2 rows to 3 with the new case
    // first.
    shadowOf(a).receiveResult(add, 1001, null);
    shown(a).layout(0, 0, shown(a).getWidth(), shown(a).getHeight() + 1); // laid out before the reload answers
    assertTrue(waitFor(() -> rows(a).getCount() == 3));
    SCBasicSymptomsModel row = (SCBasicSymptomsModel) rows(a).getItem(0);
    assertEquals("foot sore", row.getSymptomsDescription());
    assertArrayEquals(new byte[] { 7, 8 }, new URL(row.getSymptomAttachFiles().get(0)
        .getSymptomsAttachUrl()).openStream().readAllBytes());
  }

  @Test
  public void rowOpensCaseWhosePictureEnlarges() throws Exception
  {
    HealthRecordActivity a = list("u1", 10);
    // Position 1 is the first data row after the top loading row, bs12.
    shown(a).performItemClick(null, 1, 0);
    IllCaseInfoActivity info = Robolectric.buildActivity(IllCaseInfoActivity.class,
        shadowOf(a).getNextStartedActivity()).setup().get();
    assertEquals("2016-03-12 09:00", ((TextView) info.findViewById(
        R.id.health_record_add_ill_case_time_r_textview)).getText().toString());
    GridView grid = info.findViewById(R.id.image_view_grid_view);
    grid.getAdapter().getView(0, null, grid).findViewById(R.id.ill_case_info_item).performClick();
    Intent big = shadowOf(info).getNextStartedActivity();
    // The enlarged image's URL is the server URL followed by files/symptom_bs12.png.
    assertEquals(System.getProperty("sc.server.url") + "files/symptom_bs12.png",
        big.getStringExtra("blownupimage"));
    BlownUpImageActivity c = Robolectric.buildActivity(BlownUpImageActivity.class, big).setup().get();
    ImageView image = c.findViewById(R.id.activity_blownup_image_imageview);
    // The picture loads asynchronously, so the test polls for the drawable.
    assertTrue(waitFor(() -> image.getDrawable() != null));
    // Tapping the enlarged picture closes its screen.
    image.performClick();
    assertTrue(c.isFinishing());
  }

  @Test
  public void caseNeedsTextOrPictureAndAtMost100Characters() throws Exception
  {
    AddIllCaseActivity b = Robolectric.buildActivity(AddIllCaseActivity.class,
        open(AddIllCaseActivity.class, "u2")).setup().get();
    // An empty send is refused, then 101 characters are refused, and the screen never closes.
    b.findViewById(R.id.activity_selectimg_send).performClick();
    assertEquals(b.getString(R.string.ill_case_description), ShadowToast.getTextOfLatestToast());
    ((EditText) b.findViewById(R.id.health_record_add_ill_case_content_edittext)).setText("x".repeat(101));
    b.findViewById(R.id.activity_selectimg_send).performClick();
    assertEquals(b.getString(R.string.error_maxlength_basicsymptoms), ShadowToast.getTextOfLatestToast());
    assertFalse(b.isFinishing());
  }
}
