package com.talletia.rs.view.line;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talletia.rs.R;
import com.talletia.rs.view.LineTextView2;

/**
 * A form row with a label on the left (tv1) and an edit box for the value on the right (tv2).
 */
public class LineEditTextView extends LineTextView2 {

    public LineEditTextView(Context context) {
        super(context);
    }

    public LineEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getRootViewID() {
        return R.layout.line_edit_text_view;
    }

    public EditText getEditText() {
        return (EditText) getRightTextView();
    }

    /** The edit box follows the row: a disabled row cannot be typed into. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getEditText().setEnabled(enabled);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        getEditText().setFocusable(focusable);
        getEditText().setFocusableInTouchMode(focusable);
    }

    public void markRequired() {
        styleLeftText();
    }
}
