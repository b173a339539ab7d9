package com.talletia.rs.sketch.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talletia.rs.R;
import com.talletia.rs.ui.DrawActivity;
import com.talletia.rs.view.DrawView;

/**
 * Fills the sketch screen's pen panel (geometrytool) with its choices: the pen colours, a thin
 * and a thick line, and the three erasers. A choice is handed to the drawing view at once; the
 * screen starts with the first colour and the thin line.
 */
public class GeometryUtil {

    public static final int[] PEN_COLORS = {Color.RED, Color.BLUE, Color.BLACK, Color.GREEN, Color.YELLOW};
    public static final int[] PEN_WIDTHS = {3, 8};
    public static final int ERASERS = 3;

    private final DrawActivity activity;
    private final DrawView drawView;
    private final Context context;
    private int color = PEN_COLORS[0];
    private int width = PEN_WIDTHS[0];
    private LinearLayout panel;

    public GeometryUtil(DrawActivity activity, DrawView drawView, Context context) {
        this.activity = activity;
        this.drawView = drawView;
        this.context = context;
    }

    public void init() {
        panel = (LinearLayout) activity.findViewById(R.id.geometrytool);
        panel.removeAllViews();
        panel.setGravity(Gravity.CENTER_VERTICAL);
        for (final int c : PEN_COLORS) {
            addChoice(swatch(c, 24, true), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    color = c;
                    usePen();
                    mark(v);
                }
            });
        }
        for (final int w : PEN_WIDTHS) {
            addChoice(swatch(Color.DKGRAY, 8 + 2 * w, true), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    width = w;
                    usePen();
                    mark(v);
                }
            });
        }
        for (int i = 0; i < ERASERS; i++) {
            final int eraser = i;
            addChoice(swatch(Color.WHITE, 14 + 6 * i, false), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawView.setDrawStatus(DrawAttribute.DrawStatus.ERASER, eraser, width);
                    mark(v);
                }
            });
        }
        usePen();
        mark(panel.getChildAt(0));
    }

    private void usePen() {
        drawView.setDrawStatus(DrawAttribute.DrawStatus.CASUAL_WATER, color, width);
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private GradientDrawable swatch(int fill, int sizeDp, boolean round) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(round ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        d.setColor(fill);
        d.setStroke(dp(1), Color.GRAY);
        d.setSize(dp(sizeDp), dp(sizeDp));
        return d;
    }

    private void addChoice(GradientDrawable drawable, View.OnClickListener listener) {
        ImageView choice = new ImageView(context);
        choice.setImageDrawable(drawable);
        int pad = dp(6);
        choice.setPadding(pad, pad, pad, pad);
        choice.setOnClickListener(listener);
        panel.addView(choice, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** The chosen item is shown on a light background. */
    private void mark(View chosen) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            panel.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
        }
        chosen.setBackgroundColor(Color.parseColor("#FFE0B2"));
    }
}
