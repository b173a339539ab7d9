/*
 * Base row view that shows a left label (tv1) and a right value (tv2) inside a layout the subclass
 * chooses. The constructor inflates that layout, then reads the left and right texts from the
 * LineTextView XML attributes and applies them through the setters. Each setter also sets a fixed
 * text colour and size. A colour chosen through setRightTextColor replaces the default right
 * colour for every later right-text call.
 */
package com.talletia.rs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.util.DensityUtil2;

public abstract class LineTextView2 extends LinearLayout {
    private View rootView;

    public LineTextView2(Context context) {
        this(context, null);
    }

    public LineTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must come before parseAttributes, because the setters that parseAttributes
        // calls look up tv1 and tv2 in the inflated layout.
        initView(context);
        parseAttributes(attrs);
    }

    /**
     * getRootViewID is called here, from the base constructor, before the subclass's field
     * initializers run. It must therefore return a constant, not a value stored in a subclass
     * field.
     */
    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(getRootViewID(), null);
        addView(rootView);
        this.context = context;
    }

    private void parseAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = null;
            try {
                ta = getContext().obtainStyledAttributes(attrs, R.styleable.LineTextView);
                // Indexes 0 and 1 of the styleable hold the left and right texts. A missing
                // attribute leaves the layout's own text in place.
                CharSequence leftVal = ta.getText(0);
                if (leftVal != null) {
                    setLeftText(leftVal);
                }

                CharSequence rightVal = ta.getText(1);
                if (rightVal != null) {
                    setRightText(rightVal);
                }
            } finally {
                if (ta != null) {
                    ta.recycle();
                }
            }
        }
    }


    /**
     * Bounds are set because setCompoundDrawables, unlike the intrinsic-bounds variant, draws
     * nothing for a drawable that has no bounds.
     */
    private Drawable createRequiredIcon() {
        Drawable requiredIcon = getResources().getDrawable(R.drawable.required);
        requiredIcon.setBounds(0, 0,
                requiredIcon.getMinimumWidth(), requiredIcon.getMinimumHeight());

        return requiredIcon;
    }

    public View findChildView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Marks the label as required by putting the icon to the right of the left text, and gives it
     * the same colour and size as setLeftText.
     */
    public void styleLeftText() {
        TextView tv1View = (TextView) findViewById(R.id.tv1);
        tv1View.setCompoundDrawables(null, null, createRequiredIcon(), null);
        tv1View.setTextColor(getResources().getColor(R.color.common_text_333));
        tv1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_text_size_15));
    }

    public abstract int getRootViewID();

    public void setLeftText(int resid) {
        TextView tv1View = (TextView) findChildView(R.id.tv1);
        tv1View.setText(resid);
    }

    public CharSequence getRightText() {
        TextView tv2View = (TextView) findViewById(R.id.tv2);
        return tv2View.getText();
    }

    public TextView getRightTextView() {
        return (TextView) findViewById(R.id.tv2);
    }

    public void setLeftText(CharSequence s) {
        TextView tv1View = (TextView) findChildView(R.id.tv1);

        tv1View.setText(s);
        tv1View.setTextColor(getResources().getColor(R.color.common_text_333));
        tv1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_text_size_15));
    }

    /**
     * This resource variant adds 12 dp of right padding and uses text size 13. The CharSequence
     * variant uses size 15 and leaves the padding alone.
     */
    public void setRightText(int resid) {
        TextView tv2View = (TextView) findViewById(R.id.tv2);
        tv2View.setText(resid);
        tv2View.setPadding(0, 0, DensityUtil2.dipToPx(context, 12.0F), 0);
        tv2View.setTextColor(rightTextColorSet ? rightTextColor : getResources().getColor(R.color.common_text_777));
        tv2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension
                (R.dimen.common_text_size_13));
    }

    public void setRightText(CharSequence s) {
        TextView tv2View = (TextView) findViewById(R.id.tv2);
        tv2View.setText(s);
        tv2View.setTextColor(rightTextColorSet ? rightTextColor : getResources().getColor(R.color.common_text_777));
        tv2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_text_size_15));
    }

    /**
     * Sets the flag so that later setRightText calls keep this colour instead of the default.
     */
    public void setRightTextColor(int color) {
        rightTextColor = color;
        rightTextColorSet = true;
        getRightTextView().setTextColor(color);
    }

    private Context context;
    /**
     * Used only once rightTextColorSet is true; until then, right text gets the 777 colour.
     */
    private int rightTextColor = Color.BLACK;
    private boolean rightTextColorSet;
}
