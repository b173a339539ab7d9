/*
 * A composite filter bar that puts a condition text label, a delete image and a filter icon inside
 * this RelativeLayout. The one- and two-argument constructors inflate view_filter, add it as the
 * only child, then copy any condition text given in XML attributes onto the label. Each accessor
 * finds its child by id when it is called instead of keeping child fields, so all of them rely on
 * inflateLayout having run first.
 */
package com.talletia.rs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.R;

public class FilterView extends RelativeLayout {
    /**
     * Root of the inflated layout; the accessors search from this RelativeLayout, not from this
     * field.
     */
    private View contentView;

    public FilterView(Context context) {
        // Code-created instances pass null attributes, so they get the same inflation with nothing
        // to apply.
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first: applyAttributes calls setConditionText, which needs the label
        // to exist among the children.
        inflateLayout(context);
        applyAttributes(attrs);
    }

    @SuppressLint("NewApi")
    public FilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void inflateLayout(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With a null root the layout_ attributes on the XML root are ignored, and addView gives
        // the child this RelativeLayout's default parameters.
        contentView = layoutInflater.inflate(R.layout.view_filter, null);
        this.addView(contentView);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Attributes are null when the view is built in code, and then there is nothing to read.
        if (null != attrs) {
            TypedArray typedArray = null;
            try {
                typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FilterView);
                // first attribute of the FilterView styleable: the condition text
                final CharSequence conditionText = typedArray.getText(0);
                // A missing attribute yields null, which leaves whatever text the layout already
                // sets.
                if (conditionText != null) {
                    setConditionText(conditionText);
                }
            } finally {
                // Recycling in finally hands the array back even if reading fails; the null check
                // covers obtainStyledAttributes throwing before assignment.
                if (null != typedArray)
                    typedArray.recycle();
            }
        }
    }

    public void showDeleteButton() {
        ImageView deleteTextImg = (ImageView) findViewById(R.id.iv_delete_filter_condition);
        deleteTextImg.setVisibility(VISIBLE);
    }

    public void hideDeleteButton() {
        ImageView deleteTextImg = (ImageView) findViewById(R.id.iv_delete_filter_condition);
        // INVISIBLE keeps the image's space so neighbouring views do not shift, unlike GONE in
        // hideFilterIcon.
        deleteTextImg.setVisibility(INVISIBLE);
    }

    public void hideFilterIcon() {
        TextView filterTextView = (TextView) findViewById(R.id.tv_filter_ico);
        // GONE removes the icon's space from layout as well as hiding it.
        filterTextView.setVisibility(GONE);
    }

    public String getConditionText() {
        TextView conditionTextView = (TextView) findViewById(R.id.tv_filter_show_condition);
        // Surrounding whitespace is trimmed, so "  Size  " returns "Size" and an all-blank label
        // returns "".
        return conditionTextView.getText().toString().trim();
    }

    /**
     * Takes a string resource id; the CharSequence overload below takes literal text.
     */
    public void setConditionText(int charSequenceId) {
        TextView conditionTextView = (TextView) findViewById(R.id.tv_filter_show_condition);
        conditionTextView.setText(charSequenceId);
    }

    public void setConditionText(CharSequence charSequence) {
        TextView conditionTextView = (TextView) findViewById(R.id.tv_filter_show_condition);
        conditionTextView.setText(charSequence);
    }

    public void setOnConditionTextOnclickListener(OnClickListener listener) {
        TextView conditionTextView = (TextView) findViewById(R.id.tv_filter_show_condition);
        // The click listener goes on the label itself, so taps on the rest of the bar do not reach
        // it.
        conditionTextView.setOnClickListener(listener);
    }

    public void setOnDeleteImgOnclickListener(OnClickListener listener) {
        ImageView deleteTextImg = (ImageView) findViewById(R.id.iv_delete_filter_condition);
        deleteTextImg.setOnClickListener(listener);
    }

}
