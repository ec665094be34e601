/*
 * Tests the add-symptom screen and the blood-pressure add and edit screens, using the per-test
 * stub server and sign-in from SignedInScreen. send presses the title menu button and hands back
 * the resulting toast, choose sets values in a picker dialog, bp builds the pressure screen in a
 * given mode, and edit builds an intent that carries an existing record. Each save is checked
 * three ways: by its toast, by the result code and broadcast, and by reading the record back from
 * the server.
 */
package com.valredor.yundihealth.activity.myuser.healthprofile;

import static com.valredor.sdk.StubServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.*;

import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.myuser.manage.healthrecord.SignedInScreen;
import com.valredor.yundihealth.activity.utils.BitMapUtil;
import com.valredor.yundihealth.zoom.AlbumActivity;

import java.io.File;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HealthProfileRecordsTest extends SignedInScreen
{
  /** Sends the screen's form; returns the toast once the screen closes or the answer came. */
  private static String send(Activity a, boolean closes) throws Exception
  {
    // Clears the toast record so that a toast from an earlier step can't be returned as this
    // send's answer.
    ShadowToast.reset();
    a.findViewById(R.id.activity_title_layout_btn_menu).performClick();
    // When closes is true, only finishing ends the wait, because a toast alone does not. The
    // assert below then confirms the screen closed or stayed open as expected.
    assertTrue(waitFor(() -> a.isFinishing() || !closes && ShadowToast.getTextOfLatestToast() != null));
    assertEquals(closes, a.isFinishing());
    return ShadowToast.getTextOfLatestToast();
  }

  private static JSONObject symptom() throws Exception
  {
    // Takes the first of u5's symptom rows, which the tests treat as the one just saved.
    return server("GET", "symptom?userId=u5").getJSONObject(0);
  }

  /** Chooses values in the picker dialog that the view opens. */
  private static void choose(Activity a, int view, int[] pickers, int... values)
  {
    a.findViewById(view).performClick();
    AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    // Pickers and values pair up by index, so values must be at least as long as pickers.
    for (int i = 0; i < pickers.length; i++)
    {
      ((NumberPicker) d.findViewById(pickers[i])).setValue(values[i]);
    }
    d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Runs the work posted by the positive button before the test reads the screen.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static Activity bp(Intent in, int mode)
  {
    // The tests pass mode 1 with an add intent and mode 2 with an edit intent.
    return Robolectric.buildActivity(MyUserBPAddOrEditRecordActivity.class, in.putExtra("bp_mode", mode))
        .setup().get();
  }

  @Test
  public void symptomsTextAndAlbumPictureAreSaved() throws Exception
  {
    // The file goes into DCIM. The clear below then drops it from the picked list, so it comes
    // back only through the album screen.
    File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    pick(new File(dcim, "a.png"), new byte[] { 5, 6 });
    BitMapUtil.tempSelectBitmap.clear();
    MyUserAddSymptomActivity a = Robolectric.buildActivity(MyUserAddSymptomActivity.class,
        open(MyUserAddSymptomActivity.class, "u5")).setup().get();
    ListView symptoms = a.findViewById(R.id.myuser_addsymptom_listview);
    // Row 1's checkbox is ticked, and its text is later expected at the start of the saved
    // description.
    CheckBox box = symptoms.getAdapter().getView(1, null, symptoms).findViewById(R.id.item_choose_symptom_row_checkbox);
    box.performClick();
    ((EditText) a.findViewById(R.id.myuser_addsymptom_other_edittext)).setText("night thirst");
    ((GridView) a.findViewById(R.id.myuser_addsymptom_image_gridview)).performItemClick(null, 0, 0);
    // Tapping grid cell 0 opens a dialog, and this choice starts the album screen.
    ShadowDialog.getLatestDialog().findViewById(R.id.change_by_select_image).performClick();
    AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
        shadowOf(a).getNextStartedActivity()).setup().get();
    ((GridView) album.findViewById(R.id.activity_album_gridview)).performItemClick(null, 0, 0);
    // Picking the album's first picture and confirming closes the album.
    album.findViewById(R.id.activity_title_layout_btn_menu).performClick();
    assertTrue(album.isFinishing());
    assertEquals(a.getString(R.string.upload_success), send(a, true));
    assertEquals("com.valredor.broadcast.updateusersymptom", shadowOf(RuntimeEnvironment.getApplication())
        .getBroadcastIntents().get(0).getAction());
    JSONObject row = symptom();
    // The chosen symptom text and the other text are joined with ";".
    assertEquals(box.getText() + ";night thirst", row.getString("symptomsDescription"));
    // The attachment URL the server stored must serve back the very bytes that were written.
    assertArrayEquals(new byte[] { 5, 6 }, new URL(row.getJSONArray("symptomAttachFiles")
        .getJSONObject(0).getString("symptomsAttachUrl")).openStream().readAllBytes());
  }

  @Test
  public void symptomNeedsChoiceTextOrPictureAndPictureAloneIsEnough() throws Exception
  {
    MyUserAddSymptomActivity a = Robolectric.buildActivity(MyUserAddSymptomActivity.class,
        open(MyUserAddSymptomActivity.class, "u5")).setup().get();
    // An empty form is refused with a toast, and the screen stays open.
    assertEquals(a.getString(R.string.symptom_noselect), send(a, false));
    EditText text = a.findViewById(R.id.myuser_addsymptom_other_edittext);
    // 101 characters is one over the limit the screen enforces.
    text.setText("x".repeat(101));
    assertEquals(a.getString(R.string.error_maxlength_basicsymptoms), send(a, false));
    text.setText("");
    // With the text cleared, a picture on its own is enough to save, and the description is stored
    // empty.
    pick(File.createTempFile("sym", ".png"), new byte[] { 1 });
    send(a, true);
    assertEquals("", symptom().getString("symptomsDescription"));
    assertEquals(1, symptom().getJSONArray("symptomAttachFiles").length());
  }

  @Test
  public void addedPressureIsSaved() throws Exception
  {
    Activity a = bp(open(MyUserBPAddOrEditRecordActivity.class, "u1"), 1);
    choose(a, R.id.view_pressure, new int[] { R.id.picker_systolic, R.id.picker_diastolic }, 135, 85);
    ((EditText) a.findViewById(R.id.health_record_add_bg_assess_content_edittext)).setText("after walk");
    assertEquals(a.getString(R.string.add_success), send(a, true));
    // An add returns 1011, while an edit below returns 1012.
    assertEquals(1011, shadowOf(a).getResultCode());
    assertEquals("com.valredor.broadcast.addbp", shadowOf(RuntimeEnvironment.getApplication())
        .getBroadcastIntents().get(0).getAction());
    // p1001: the first id that a fresh stub server hands out; pulse stays at its default 70.
    JSONObject p = server("PUT", "pressure/p1001").getJSONObject(0);
    assertEquals("u1 135 85 70 after walk", p.getString("userId") + " " + p.getString("systolic")
        + " " + p.getString("diastolic") + " " + p.getString("pluse") + " " + p.getString("remark"));
  }

  private static Intent edit(String id)
  {
    // Stands in for an existing record for u1. The measure time has minutes only, and after saving
    // the server holds it with ":00" seconds added.
    SCPressureModel m = new SCPressureModel();
    m.setPressureId(id);
    m.setUserId("u1");
    m.setSystolic("123");
    m.setDiastolic("81");
    m.setPluse("71");
    m.setMeasureTime("2016-03-02 08:00");
    return new Intent(RuntimeEnvironment.getApplication(), MyUserBPAddOrEditRecordActivity.class)
        .putExtra("pressuremodel", m);
  }

  @Test
  public void editedPressureIsSaved() throws Exception
  {
    Activity a = bp(edit("p2"), 2);
    // The edit screen opens showing the record's values, beginning with "123/81".
    assertTrue(((TextView) a.findViewById(R.id.health_record_add_bg_assess_status_textview)).getText()
        .toString().startsWith("123/81"));
    // Only the pulse changes. Systolic and diastolic must come back as the record had them.
    choose(a, R.id.view_pulse, new int[] { R.id.picker_pulse }, 88);
    assertEquals(a.getString(R.string.modify_success), send(a, true));
    assertEquals(1012, shadowOf(a).getResultCode());
    assertEquals("com.valredor.broadcast.updatebp", shadowOf(RuntimeEnvironment.getApplication())
        .getBroadcastIntents().get(0).getAction());
    JSONObject p = server("PUT", "pressure/p2").getJSONObject(0);
    assertEquals("123 81 88 2016-03-02 08:00:00", p.getString("systolic") + " " + p.getString("diastolic")
        + " " + p.getString("pluse") + " " + p.getString("measureTime"));
  }

  @Test
  public void editOfUnknownRecordShowsServerErrorAndStaysOpen() throws Exception
  {
    Activity a = bp(edit("p999"), 2);
    // p999 is not known to the server, so the text of error 102 appears, and the result stays
    // RESULT_CANCELED.
    assertEquals(SCConstants.SCErrorCode.get(102), send(a, false));
    assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
  }
}
