/*
 * Places children left to right in rows that wrap, on top of RelativeLayout and without using its
 * relative rules. onMeasure first lets RelativeLayout measure the children, then stores each
 * child's box in childBounds. onLayout only copies those boxes onto the children, so it depends on
 * the measure pass before it. Neighbours are 30 pixels apart, and rows are 25 pixels apart.
 */
package com.talletia.rs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Hashtable;

public class FlowRelativeLayout extends RelativeLayout {
    /**
     * Working values for the child being placed. bottom ends up as the last child's bottom edge,
     * which becomes the measured height.
     */
    int left, right, top, bottom;

    Hashtable<View, Bounds> childBounds = new Hashtable<View, Bounds>();

    private class Bounds {
        int left, top, right, bottom;
    }

    public FlowRelativeLayout(Context context) {
        super(context);
    }

    public FlowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the sum of the widths of the offset children ending just before index i, plus 30
     * after each one; with offset 0 it returns 0. For example, if children 0 and 1 are 50 and 60
     * wide, computeLeft(2, 2) = 50 + 30 + 60 + 30 = 170.
     */
    public int computeLeft(int offset, int i) {
        if (offset > 0) {
            int w = getChildAt(i - 1).getMeasuredWidth();
            return computeLeft(offset - 1, i - 1) + w + 30;
        } else {
            return 0;
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            Bounds bounds = childBounds.get(child);
            if (bounds != null) {
                child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
            } else {
                // A child with no stored bounds is not placed; only this log line records it.
                Log.i("MyLayout", "error");
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        left = 0;
        right = 0;
        top = 0;
        bottom = 0;
        int baseLine = 0;
        // Height of the tallest child in the current row; it is reset to 0 on every wrap.
        int rowHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            Bounds bounds = new Bounds();
            View child = getChildAt(i);
            left = computeLeft(i - baseLine, i);
            right = left + child.getMeasuredWidth();
            // right equal to width also wraps. On wrap, baseline becomes i, so left restarts at 0,
            // and the row height added is the tallest child of the previous row plus 25.
            if (right >= width) {
                baseLine = i;
                left = computeLeft(i - baseLine, i);
                right = left + child.getMeasuredWidth();
                top += rowHeight + 25;
                rowHeight = 0;

            }
            bottom = top + child.getMeasuredHeight();
            // For example, if the first row holds children 40 and 60 pixels tall, the second row's
            // top is 0 + 60 + 25 = 85.
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            bounds.left = left;
            bounds.top = top;
            bounds.right = right;
            bounds.bottom = bottom;
            childBounds.put(child, bounds);
        }
        setMeasuredDimension(width, bottom);
    }
}
