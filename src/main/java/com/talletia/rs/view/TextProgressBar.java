/*
 * Draws a centered label over a progress bar, made of a download string resource followed by the
 * progress as a whole percent. Each setProgress call rebuilds the label, and onDraw paints it
 * after the bar itself, using the paint the constructors prepare.
 */
package com.talletia.rs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.talletia.rs.R;

public class TextProgressBar extends ProgressBar {
    String text;
    Paint paint;

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }
    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public TextProgressBar(Context context) {
        super(context);
        initPaint(context);
    }

    private void initPaint(Context context){
        paint = new Paint();
        paint.setTextSize(20);
        paint.setColor(context.getResources().getColor(R.color.common_text_777));
    }

    private void setText(int progress) {
        // Integer math truncates: progress 37 with max 200 gives 3700 / 200 = 18, shown as 18%.
        int i = (progress * 100) / this.getMax();
        this.text = getResources().getString(R.string.toolsfragment_data_download)+String.valueOf(i)+"%";
    }
    @Override
    protected synchronized void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	Rect rect = new Rect();
        paint.setTextSize(20);
        paint.getTextBounds(this.text, 0, this.text.length(), rect);
        // Subtracting the text bounds' center from the view's center centers the glyphs both ways,
        // which also covers drawText taking y as the baseline.
        int x = (this.getWidth() / 2) - rect.centerX();
        int y = (this.getHeight() / 2) - rect.centerY();
        canvas.drawText(this.text, x, y, this.paint);
    }
    @Override
    public synchronized void setProgress(int progress) {
    	super.setProgress(progress);
    	setText(progress);
    }
}
