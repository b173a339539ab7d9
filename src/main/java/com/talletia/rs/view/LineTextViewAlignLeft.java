/*
 * LineTextView2 variant that changes only the root layout id it reports, returning
 * line_textview_align_left; both constructors pass their arguments straight to the superclass.
 */
package com.talletia.rs.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talletia.rs.R;

public class LineTextViewAlignLeft extends LineTextView2 {


    public LineTextViewAlignLeft(Context context) {
        super(context);
    }

    public LineTextViewAlignLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getRootViewID() {
        return R.layout.line_textview_align_left;
    }


}
