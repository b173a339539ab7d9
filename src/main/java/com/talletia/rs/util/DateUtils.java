package com.talletia.rs.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talletia.rs.view.LineTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app stores and shows them: a date is "yyyy-MM-dd", a date and time
 * "yyyy-MM-dd HH:mm:ss"; server values may carry a "T" between date and time.
 */
public class DateUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_PATTERN = "HH:mm";
    private static final long THREE_MINUTES = 3 * 60 * 1000L;

    /** Called with the picked date ("yyyy-MM-dd") or time ("HH:mm"). */
    public interface DateSelectListener {
        void onDateSelected(String date);
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    public static String getCurrentDateTime() {
        return format(DATE_TIME_PATTERN).format(new Date());
    }

    public static String getCurrentTime() {
        return getCurrentDateTime();
    }

    /** Today's date: the tracking window and the date filter join a time of day to it. */
    public static String getCurrentDate() {
        return getTodayDate();
    }

    public static String getNowTime() {
        return getCurrentDateTime();
    }

    public static String getNowDate() {
        return getTodayDate();
    }

    public static String getTodayDate() {
        return format(DATE_PATTERN).format(new Date());
    }

    /** Today as "yyyy/MM/dd", the form the report pages take. */
    public static String getTodaySlashDate() {
        return format("yyyy/MM/dd").format(new Date());
    }

    public static String formatDate(Date date) {
        return date == null ? "" : format(DATE_PATTERN).format(date);
    }

    /** A stored date or date-time given in another pattern, e.g. "MM-dd"; unparsable text stays. */
    public static String formatDate(String date, String pattern) {
        return formatDateWithPattern(date, pattern);
    }

    public static String formatDateWithPattern(String date, String pattern) {
        Date d = parseAny(date);
        return d == null ? (date == null ? "" : date) : format(pattern).format(d);
    }

    public static String formatDateZeroPadded(Date date) {
        return formatDate(date);
    }

    /** "2024-3-5" or "2024-03-05T10:00:00" give "2024-03-05"; unparsable text stays. */
    public static String formatDateZeroPadded(String date) {
        Date d = parseAny(date);
        return d == null ? (date == null ? "" : date) : formatDate(d);
    }

    public static String formatMonthDay(Date date) {
        return date == null ? "" : format("MM-dd").format(date);
    }

    /** A stored date-time shown to the minute: "2024-03-05T10:20:30" gives "2024-03-05 10:20". */
    public static String formatDateTime(String dateTime) {
        Date d = parseAny(dateTime);
        return d == null ? (dateTime == null ? "" : dateTime) : format("yyyy-MM-dd HH:mm").format(d);
    }

    public static String formatDateTimeMillis(long millis) {
        return format(DATE_TIME_PATTERN).format(new Date(millis));
    }

    public static String formatDateFromMillis(long millis) {
        return format(DATE_TIME_PATTERN).format(new Date(millis));
    }

    /** The day that is the given number of days before date, as "yyyy-MM-dd". */
    public static String formatDateMinusDays(Date date, int days) {
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, -days);
        return formatDate(c.getTime());
    }

    /** Only the date part of a stored value: the text before "T" or the first space. */
    public static String toDateOnly(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        String s = dateTime.trim();
        int t = s.indexOf('T');
        if (t < 0) {
            t = s.indexOf(' ');
        }
        return t > 0 ? s.substring(0, t) : s;
    }

    /** The date part of the text; null when it is empty or not a date. */
    public static Date parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return format(DATE_PATTERN).parse(toDateOnly(date));
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDateNoThrow(String date) {
        return parseDate(date);
    }

    /** A date-time, "T" or space between its parts; a bare date gives its midnight. */
    public static Date parseDateTime(String dateTime) {
        return parseAny(dateTime);
    }

    static Date parseAny(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String s = text.trim().replace('T', ' ');
        int dot = s.indexOf('.');
        if (dot > 0) {
            s = s.substring(0, dot);
        }
        String[] patterns = {DATE_TIME_PATTERN, "yyyy-MM-dd HH:mm", DATE_PATTERN, "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = format(p);
                f.setLenient(false);
                return f.parse(s);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** True when the date lies before today; today and unparsable text are not past. */
    public static boolean isPastDate(String date) {
        Date d = parseDate(date);
        return d != null && d.before(parseDate(getTodayDate()));
    }

    /** The stored date-time one hour earlier; empty text stays as it is. */
    public static String getOneHourBefore(String dateTime) {
        Date d = parseAny(dateTime);
        if (d == null) {
            return dateTime;
        }
        return format(DATE_TIME_PATTERN).format(new Date(d.getTime() - 60 * 60 * 1000L));
    }

    /** The date the given number of months from now. */
    public static Date getDateAfterMonths(int months) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    /** More than three minutes between the fix time (ms) and the stored submit time. */
    public static boolean isOverThreeMinutesApart(long millis, String dateTime) {
        Date d = parseAny(dateTime);
        if (d == null) {
            return true;
        }
        return Math.abs(d.getTime() - millis) > THREE_MINUTES;
    }

    /** Days, hours, minutes and seconds between two date-times; zeros when either is unparsable. */
    public static long[] getTimeDifferenceParts(String start, String end) {
        Date s = parseAny(start);
        Date e = parseAny(end);
        long diff = (s == null || e == null) ? 0 : Math.abs(e.getTime() - s.getTime()) / 1000;
        return new long[]{diff / 86400, diff % 86400 / 3600, diff % 3600 / 60, diff % 60};
    }

    /** Milliseconds as "1时2分3秒", leading zero parts left out. */
    public static String formatDuration(long millis) {
        long sec = millis / 1000;
        long h = sec / 3600;
        long m = sec % 3600 / 60;
        long s = sec % 60;
        StringBuilder b = new StringBuilder();
        if (h > 0) {
            b.append(h).append("时");
        }
        if (h > 0 || m > 0) {
            b.append(m).append("分");
        }
        b.append(s).append("秒");
        return b.toString();
    }

    private static String textOf(View view) {
        if (view instanceof LineTextView) {
            CharSequence t = ((LineTextView) view).getRightText();
            return t == null ? null : t.toString();
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return null;
    }

    private static void deliver(View view, String value, DateSelectListener listener) {
        if (view instanceof EditText || (listener == null && view instanceof TextView)) {
            ((TextView) view).setText(value);
        } else if (listener == null && view instanceof LineTextView) {
            ((LineTextView) view).setRightText(value);
        }
        if (listener != null) {
            listener.onDateSelected(value);
        }
    }

    /**
     * An edit box gets the picker on each click; any other view (a line that was clicked) shows
     * it at once. The view's date, or today, is preselected; the pick goes to the listener, or
     * into the view's text when there is none (an edit box always shows it).
     */
    public static void bindDatePicker(final Context context, final View view, final DateSelectListener listener) {
        if (view instanceof EditText) {
            view.setFocusable(false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(context, view, listener);
                }
            });
        } else {
            showDatePicker(context, view, listener);
        }
    }

    /** The line's right part opens the date picker on each click. */
    public static void bindRightDatePicker(final Context context, final LineTextView view, final DateSelectListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(context, view, listener);
            }
        });
    }

    public static DatePickerDialog showDatePicker(Context context, final View view, final DateSelectListener listener) {
        Calendar c = Calendar.getInstance();
        Date current = parseDate(textOf(view));
        if (current != null) {
            c.setTime(current);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, day);
                deliver(view, formatDate(picked.getTime()), listener);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        return dialog;
    }

    /** Like bindDatePicker, with a time of day "HH:mm". */
    public static void bindTimePicker(final Context context, final View view, final DateSelectListener listener) {
        if (view instanceof EditText) {
            view.setFocusable(false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimePicker(context, view, listener);
                }
            });
        } else {
            showTimePicker(context, view, listener);
        }
    }

    public static TimePickerDialog showTimePicker(Context context, final View view, final DateSelectListener listener) {
        Calendar c = Calendar.getInstance();
        String text = textOf(view);
        if (!TextUtils.isEmpty(text)) {
            try {
                c.setTime(format(TIME_PATTERN).parse(text));
            } catch (ParseException ignored) {
            }
        }
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hour, int minute) {
                deliver(view, String.format(Locale.US, "%02d:%02d", hour, minute), listener);
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        dialog.show();
        return dialog;
    }
}
