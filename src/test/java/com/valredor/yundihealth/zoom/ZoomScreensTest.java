/*
 * Checks the picture gallery and album screens against the shared list BitMapUtil.tempSelectBitmap
 * and its counter BitMapUtil.max, which pick from SignedInScreen fills. The gallery must delete
 * the shown picture and keep max in step with the list. The album must stop at six pictures.
 */
package com.valredor.yundihealth.zoom;

import static com.valredor.sdk.StubServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.*;

import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.myuser.manage.healthrecord.AddIllCaseActivity;
import com.valredor.yundihealth.activity.myuser.manage.healthrecord.SignedInScreen;
import com.valredor.yundihealth.activity.utils.BitMapUtil;
import com.valredor.yundihealth.model.ImageItem;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZoomScreensTest extends SignedInScreen
{
  @Test
  public void galleryRemovesChosenPicture() throws Exception
  {
    // Each file holds a single byte; only its place in the list matters here.
    pick(File.createTempFile("one", ".png"), new byte[] { 1 });
    pick(File.createTempFile("two", ".png"), new byte[] { 2 });
    ImageItem second = BitMapUtil.tempSelectBitmap.get(1);
    AddIllCaseActivity a = Robolectric.buildActivity(AddIllCaseActivity.class).setup().get();
    // The add screen raises max as it loads its grid; waiting for 2 makes sure both pictures are
    // counted before the click.
    assertTrue(waitFor(() -> BitMapUtil.max == 2));
    ((GridView) a.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
    GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class,
        shadowOf(a).getNextStartedActivity()).setup().get();
    // Opened at the first of two pictures.
    assertEquals("1/2", ((TextView) g.findViewById(R.id.activity_title_layout_title_textview)).getText());
    g.findViewById(R.id.activity_title_layout_btn_menu).performClick();
    assertTrue(g.isFinishing());
    assertEquals(1, BitMapUtil.tempSelectBitmap.size());
    // The first picture was removed and the list shifted, leaving the former second one at index
    // 0.
    assertSame(second, BitMapUtil.tempSelectBitmap.get(0));
    // The add screen's grid loader counts max up to the list size, so max must follow it down.
    assertEquals(1, BitMapUtil.max);
  }

  @Test
  public void albumAddsNoMoreThanSixPictures() throws Exception
  {
    File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    pick(new File(dcim, "a.jpg"), new byte[] { 1 });
    pick(new File(dcim, "b.jpg"), new byte[] { 2 });
    // Two picked files plus three empty items make five, one short of the limit.
    for (int i = 0; i < 3; i++)
    {
      BitMapUtil.tempSelectBitmap.add(new ImageItem());
    }
    AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
    GridView grid = album.findViewById(R.id.activity_album_gridview);
    grid.performItemClick(null, 0, 0);
    assertNull(ShadowToast.getTextOfLatestToast());
    // A seventh picture would pass the limit, so it is refused with the limit toast.
    grid.performItemClick(null, 1, 0);
    assertEquals(album.getString(R.string.album_max_images), ShadowToast.getTextOfLatestToast());
    album.findViewById(R.id.activity_title_layout_btn_menu).performClick();
    // Confirming leaves exactly six.
    assertEquals(6, BitMapUtil.tempSelectBitmap.size());
  }
}
