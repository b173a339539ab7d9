package com.talletia.rs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A month of days in a 7 x 6 grid, weeks starting on Sunday. A tap chooses a day; with
 * setSelectMore(true) a second tap ends a range (in either order) and a third starts a new one.
 * The listener gets the range's first and last day and the tapped day.
 */
public class CalendarView extends View {

    public interface OnItemClickListener {
        void onItemClick(Date startDate, Date endDate, Date clickedDate);
    }

    private static final int COLUMNS = 7;
    private static final int ROWS = 6;

    private final Calendar month = Calendar.getInstance();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean selectMore;
    private Date rangeStart;
    private Date rangeEnd;
    private OnItemClickListener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        month.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(month);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        selectPaint.setColor(Color.parseColor("#1E88E5"));
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    public void setSelectMore(boolean selectMore) {
        this.selectMore = selectMore;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private String monthText() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(month.getTime());
    }

    /** The shown month as "yyyy-MM". */
    public String getYearAndmonth() {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(month.getTime());
    }

    /** Shows the month before; its first day as "yyyy-MM-dd". */
    public String clickLeftMonth() {
        month.add(Calendar.MONTH, -1);
        invalidate();
        return monthText();
    }

    public String clickRightMonth() {
        month.add(Calendar.MONTH, 1);
        invalidate();
        return monthText();
    }

    /** The day in the grid's cell, days of the months around included. */
    public Date getDateAt(int row, int column) {
        Calendar c = (Calendar) month.clone();
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        c.add(Calendar.DAY_OF_MONTH, row * COLUMNS + column - offset);
        return c.getTime();
    }

    private float cellWidth() {
        return getWidth() / (float) COLUMNS;
    }

    private float cellHeight() {
        return getHeight() / (float) ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width * ROWS / COLUMNS;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = cellWidth();
        float h = cellHeight();
        int shownMonth = month.get(Calendar.MONTH);
        Calendar c = Calendar.getInstance();
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                Date d = getDateAt(row, col);
                c.setTime(d);
                if (isSelected(d)) {
                    canvas.drawRect(col * w, row * h, (col + 1) * w, (row + 1) * h, selectPaint);
                }
                textPaint.setColor(c.get(Calendar.MONTH) == shownMonth ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
                canvas.drawText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), col * w + w / 2,
                        row * h + h / 2 + textPaint.getTextSize() / 3, textPaint);
            }
        }
    }

    public boolean isSelected(Date d) {
        if (rangeStart == null) {
            return false;
        }
        Date end = rangeEnd == null ? rangeStart : rangeEnd;
        return !d.before(rangeStart) && !d.after(end);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            int col = Math.min(COLUMNS - 1, (int) (event.getX() / cellWidth()));
            int row = Math.min(ROWS - 1, (int) (event.getY() / cellHeight()));
            choose(getDateAt(row, col));
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Chooses the day as a tap on it does. */
    public void choose(Date day) {
        if (!selectMore || rangeStart == null || rangeEnd != null) {
            rangeStart = day;
            rangeEnd = selectMore ? null : day;
        } else if (day.before(rangeStart)) {
            rangeEnd = rangeStart;
            rangeStart = day;
        } else {
            rangeEnd = day;
        }
        invalidate();
        if (listener != null) {
            listener.onItemClick(rangeStart, rangeEnd == null ? rangeStart : rangeEnd, day);
        }
    }
}
