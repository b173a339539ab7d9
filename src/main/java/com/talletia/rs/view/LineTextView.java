package com.talletia.rs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;

/**
 * A form row: label on the left (tv1), value on the right (tv2), and an arrow (img2) shown when
 * the row opens a chooser.
 */
public class LineTextView extends LineTextView2 {

    public LineTextView(Context context) {
        super(context);
    }

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getRootViewID() {
        return R.layout.line_textview;
    }

    /** Label in the dark text colour, value in the grey one, no arrow. */
    public void initStyle() {
        TextView left = (TextView) findChildView(R.id.tv1);
        left.setTextColor(getResources().getColor(R.color.common_text_333));
        left.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_text_size_15));
        getRightTextView().setTextColor(getResources().getColor(R.color.common_text_777));
        showArrow(false);
    }

    public void applyDefaultStyle() {
        initStyle();
    }

    /** The default style with the arrow, for a row that is clicked to choose its value. */
    public void setChooseStyle() {
        initStyle();
        showArrow(true);
    }

    public void applyClickableStyle() {
        setChooseStyle();
    }

    public void applyChooseStyle() {
        setChooseStyle();
    }

    /** Marks the label as a required field. */
    public void markRequired() {
        styleLeftText();
    }

    protected void showArrow(boolean show) {
        ImageView arrow = (ImageView) findChildView(R.id.img2);
        if (arrow != null) {
            arrow.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
