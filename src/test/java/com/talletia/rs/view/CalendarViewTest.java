package com.talletia.rs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.talletia.rs.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    private final List<String> ranges = new ArrayList<String>();

    private static void tap(CalendarView v, int row, int col) {
        float x = (col + 0.5f) * v.getWidth() / 7f;
        float y = (row + 0.5f) * v.getHeight() / 6f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void twoTapsChooseARangeInEitherOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarView calendar = new CalendarView(activity);
        calendar.setSelectMore(true);
        calendar.measure(700, 600);
        calendar.layout(0, 0, 700, 600);
        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(Date start, Date end, Date clicked) {
                ranges.add(DateUtils.formatDate(start) + ".." + DateUtils.formatDate(end));
            }
        });
        Date later = calendar.getDateAt(3, 4);
        Date earlier = calendar.getDateAt(1, 2);
        tap(calendar, 3, 4);
        tap(calendar, 1, 2);
        String range = DateUtils.formatDate(earlier) + ".." + DateUtils.formatDate(later);
        assertEquals(range, ranges.get(1));
        assertTrue(calendar.isSelected(calendar.getDateAt(2, 0)));
        assertFalse(calendar.isSelected(calendar.getDateAt(4, 0)));
        tap(calendar, 5, 6);
        String last = DateUtils.formatDate(calendar.getDateAt(5, 6));
        assertEquals("a third tap starts again", last + ".." + last, ranges.get(2));
        assertFalse(calendar.isSelected(later));
    }

    @Test
    public void monthsTurnFromTheShownOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarView calendar = new CalendarView(activity);
        String month = calendar.getYearAndmonth();
        String prev = calendar.clickLeftMonth();
        assertTrue(prev.endsWith("-01"));
        assertEquals(month + "-01", calendar.clickRightMonth());
        Date first = DateUtils.parseDate(month + "-01");
        assertFalse("the grid starts on or before the 1st", calendar.getDateAt(0, 0).after(first));
        assertTrue("and within a week of it", first.getTime() - calendar.getDateAt(0, 0).getTime() < 7L * 86400000);
    }
}
