/*
 * LineTextView2 variant whose only change is the root layout id from getRootViewID,
 * line_textviewbysite; its constructors pass everything to the superclass.
 */
package com.talletia.rs.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talletia.rs.R;

public class LineTextViewBySite extends LineTextView2 {


    public LineTextViewBySite(Context context) {
        super(context);
    }

    public LineTextViewBySite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getRootViewID() {
        return R.layout.line_textviewbysite;
    }


}
