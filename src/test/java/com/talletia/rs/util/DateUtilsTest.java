package com.talletia.rs.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void storedServerDatesAreParsedAndFormatted() {
        assertEquals("2024-03-05", DateUtils.toDateOnly("2024-03-05T10:20:30"));
        assertEquals("2024-03-05", DateUtils.toDateOnly("2024-03-05 10:20:30"));
        assertEquals("2024-03-05", DateUtils.formatDateZeroPadded("2024-3-5"));
        assertEquals("03-05", DateUtils.formatDateWithPattern("2024-03-05T10:20:30", "MM-dd"));
        assertEquals("2024-03-05 10:20", DateUtils.formatDateTime("2024-03-05T10:20:30.123"));
        Date d = DateUtils.parseDate("2024-03-05T23:59:00");
        assertEquals("2024-03-05", DateUtils.formatDate(d));
        assertEquals("2024-03-02", DateUtils.formatDateMinusDays(d, 3));
        assertNull(DateUtils.parseDate("not a date"));
        assertNull(DateUtils.parseDateTime(""));
    }

    @Test
    public void windowsAndDifferencesAreCountedFromTheParsedTimes() {
        assertEquals("2024-03-05 09:20:30", DateUtils.getOneHourBefore("2024-03-05T10:20:30"));
        assertEquals("2024-03-04 23:30:00", DateUtils.getOneHourBefore("2024-03-05 00:30:00"));
        assertArrayEquals(new long[]{1, 2, 3, 4},
                DateUtils.getTimeDifferenceParts("2024-03-05 10:00:00", "2024-03-06 12:03:04"));
        assertEquals("1时1分5秒", DateUtils.formatDuration(3665000));
        assertEquals("5秒", DateUtils.formatDuration(5400));
        long at = DateUtils.parseDateTime("2024-03-05 10:00:00").getTime();
        assertFalse(DateUtils.isOverThreeMinutesApart(at + 170000, "2024-03-05 10:00:00"));
        assertTrue(DateUtils.isOverThreeMinutesApart(at + 190000, "2024-03-05 10:00:00"));
    }

    @Test
    public void onlyDaysBeforeTodayArePast() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(DateUtils.isPastDate(DateUtils.formatDate(c.getTime())));
        assertFalse(DateUtils.isPastDate(DateUtils.getTodayDate()));
        assertFalse(DateUtils.isPastDate(""));
    }
}
