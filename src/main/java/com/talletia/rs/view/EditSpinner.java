package com.talletia.rs.view;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A text box that also offers its adapter's choices: a tap lists them all, typing narrows them.
 */
public class EditSpinner extends AppCompatAutoCompleteTextView {

    public EditSpinner(Context context) {
        this(context, null);
    }

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAdapter() != null && getAdapter().getCount() > 0) {
                    showDropDown();
                }
            }
        });
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
