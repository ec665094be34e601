/*
 * Checks the weight picker dialog: its 10 to 200 range, the starting value taken from a text such
 * as "65kg", and that only the positive button reports a number to the listener.
 */
package com.valredor.yundihealth.activity.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.NumberPicker;

import com.valredor.yundihealth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeightNumberPickerDialogTest
{
  /**
   * An array so the listener lambda can write to it; JUnit makes a new instance for every test, so
   * it starts at 0.
   */
  private final int[] set = {0};

  private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

  /** Shows a dialog that records the reported number in set[0], and returns its picker. */
  private NumberPicker show(WeightNumberPickerDialog dialog)
  {
    dialog.setOnNumberSetListener((d, number) -> set[0] = number);
    dialog.show();
    return dialog.findViewById(R.id.height_number_picker);
  }

  private static void press(AlertDialog dialog, int button)
  {
    dialog.getButton(button).performClick();
    // Runs what the click posted to the main looper, so the listener has been called before the
    // assertions.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void reportsThePickedWeight()
  {
    WeightNumberPickerDialog dialog = new WeightNumberPickerDialog(screen);
    NumberPicker picker = show(dialog);
    assertEquals(10, picker.getMinValue());
    assertEquals(200, picker.getMaxValue());
    picker.setValue(75);
    // NumberPicker.setValue does not notify the listener, so the change from 60 to 75 is delivered
    // by hand, as a user scroll would deliver it.
    shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 60, 75);
    press(dialog, AlertDialog.BUTTON_POSITIVE);
    assertEquals(75, set[0]);
  }

  @Test
  public void confirmsTheStartingWeightAndCancelReportsNothing()
  {
    WeightNumberPickerDialog dialog = new WeightNumberPickerDialog(screen);
    show(dialog);
    press(dialog, AlertDialog.BUTTON_POSITIVE);
    // Without a starting text the picker starts at 60.
    assertEquals(60, set[0]);
    dialog = new WeightNumberPickerDialog(screen, "65kg");
    assertEquals(65, show(dialog).getValue());
    press(dialog, AlertDialog.BUTTON_POSITIVE);
    assertEquals(65, set[0]);
    set[0] = 0;
    dialog = new WeightNumberPickerDialog(screen, "80kg");
    show(dialog);
    press(dialog, AlertDialog.BUTTON_NEGATIVE);
    // Cancel leaves the 0 set just above untouched.
    assertEquals(0, set[0]);
  }
}
