package com.talletia.rs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talletia.rs.R;

/**
 * A form row whose value is chosen on another screen or list: the arrow (img2) shows while the
 * row can be changed.
 */
public class LineTextChooseView extends LineTextView {

    public LineTextChooseView(Context context) {
        super(context);
    }

    public LineTextChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getRootViewID() {
        return R.layout.line_text_choose_view;
    }

    @Override
    public void initStyle() {
        super.initStyle();
        showArrow(true);
    }

    /** Shows the arrow, or hides it keeping its space, when the value may not be changed. */
    public void setRightView(boolean visible) {
        ImageView imgView = (ImageView) findViewById(R.id.img2);
        imgView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
