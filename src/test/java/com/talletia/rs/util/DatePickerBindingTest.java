package com.talletia.rs.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.talletia.rs.view.LineTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatePickerBindingTest {

    private final List<String> picked = new ArrayList<String>();

    private DateUtils.DateSelectListener recorder() {
        return new DateUtils.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                picked.add(date);
            }
        };
    }

    private static void pick(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A form field opens the picker on the field's date and shows and hands on the pick. */
    @Test
    public void anEditBoxShowsThePickedDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        field.setText("2024-03-05");
        DateUtils.bindDatePicker(activity, field, recorder());
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, dialog.getDatePicker().getDayOfMonth());
        pick(2024, 3, 9);
        assertEquals("2024-04-09", field.getText().toString());
        assertEquals("[2024-04-09]", picked.toString());
    }

    /** A clicked line shows the picker at once; with no listener the pick becomes its value. */
    @Test
    public void aLineTakesThePickWhenNoListenerDoes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineTextView line = new LineTextView(activity);
        DateUtils.bindDatePicker(activity, line, null);
        pick(2025, 0, 31);
        assertEquals("2025-01-31", line.getRightText().toString());

        EditText time = new EditText(activity);
        DateUtils.bindTimePicker(activity, time, recorder());
        time.performClick();
        android.app.TimePickerDialog t = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(7, 5);
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("07:05", time.getText().toString());
    }
}
