/*
 * Places radio buttons left to right in rows that wrap, instead of one straight line. onMeasure
 * lets RadioGroup measure the children first, then works out each child's box and stores it in
 * childBounds. onLayout only moves children to those stored boxes, so a measure pass has to come
 * before each layout. Children are 30 pixels apart in a row, and rows are 25 pixels apart.
 */
package com.talletia.rs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import java.util.Hashtable;

public class FlowRadioGroup extends RadioGroup {
    /**
     * Working values for the child being placed. After onMeasure, bottom holds the last child's
     * bottom edge.
     */
    int left, right, top, bottom;

    /**
     * Keyed by child view and rewritten on every measure pass.
     */
    Hashtable<View, Bounds> childBounds = new Hashtable<View, Bounds>();

    private class Bounds {
        int left, top, right, bottom;
    }

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds up, recursively, the measured widths of the offset children just before index i, plus
     * 30 after each one. For example, if children 0 and 1 are 100 and 80 wide, computeLeft(2, 2) =
     * (0 + 100 + 30) + 80 + 30 = 240.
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
        int rowBottom = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            Bounds bounds = new Bounds();
            View child = getChildAt(i);
            // i - baseLine is the number of children already placed in the current row.
            left = computeLeft(i - baseLine, i);
            right = left + child.getMeasuredWidth();
            // A child whose right edge would reach the width, even exactly, starts a new row at x
            // 0. top moves down to the bottom of the previous row's tallest child plus 25.
            if (right >= width) {
                baseLine = i;
                left = computeLeft(i - baseLine, i);
                right = left + child.getMeasuredWidth();
                top = rowBottom + 25;

            }
            bottom = top + child.getMeasuredHeight();
            // rowBottom keeps the lowest bottom edge seen so far, so the next wrapped row starts
            // below every earlier row.
            rowBottom = Math.max(rowBottom, bottom);
            bounds.left = left;
            bounds.top = top;
            bounds.right = right;
            bounds.bottom = bottom;
            childBounds.put(child, bounds);
        }
        // The height is the last child's bottom edge, not the tallest child's.
        setMeasuredDimension(width, bottom);
    }
}
