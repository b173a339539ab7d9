/*
 * Draws a fixed load-failure message in red, centred over a progress bar. setProgress updates the
 * bar and then sets the text, and onDraw paints that text on top of the bar. The text therefore
 * appears only after setProgress has run.
 */
package com.talletia.rs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.talletia.rs.R;

public class TextProgressBarError extends ProgressBar {
    Paint paint;
    String text;

    public TextProgressBarError(Context context) {
        super(context);

        initPaint(context);
    }

    public TextProgressBarError(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint(context);
    }

    public TextProgressBarError(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint(context);
    }

    private void initPaint(Context context){
        paint=new Paint();
        paint.setTextSize(20f);
        paint.setColor(context.getResources().getColor(R.color.common_text_red));
    }

    private void setText(int progress) {
        int i = (progress * 100) / this.getMax();

        // The message does not depend on progress; every call sets the same string.
        text = getResources().getString(R.string.taskdetailsactivity_data_load_failure);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        paint.setTextSize(20f);
        paint.getTextBounds(this.text, 0, this.text.length(), rect);
        // Centres the text's bounds. For example, a width of 200 and a bounds centreX of 40 give x
        // = 60. The bounds lie mostly above the baseline, so centreY is negative, and y moves
        // below the middle by that amount.
        int x = (getWidth() / 2) - rect.centerX();
        int y = (getHeight() / 2) - rect.centerY();
        canvas.drawText(this.text, x, y, this.paint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        setText(progress);
    }
}
