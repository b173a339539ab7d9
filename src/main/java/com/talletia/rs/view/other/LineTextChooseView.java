/*
 * Variant of LineTextView2 that inflates its own layout with a trailing image and lets callers
 * show or hide that image.
 */
package com.talletia.rs.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talletia.rs.R;
import com.talletia.rs.view.LineTextView2;

/**
 * 带选择按钮的TextView
 */
public class LineTextChooseView extends LineTextView2 {

    public LineTextChooseView(Context context) {
        super(context);
    }

    public LineTextChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int getRootViewID() {
        return R.layout.line_text_choose_view_other;
    }

    public void setRightView(Boolean visible) {
        ImageView imgView = (ImageView) findViewById(R.id.img2);
        // Hiding uses INVISIBLE, so the image keeps its space; a null argument throws
        // NullPointerException when it is unboxed.
        if (!visible) {
            imgView.setVisibility(View.INVISIBLE);
        } else {
            imgView.setVisibility(View.VISIBLE);
        }
    }

}
