package com.talletia.rs.ui.site;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds the text button a screen put in its toolbar (setRightText), anywhere in the window. */
public final class ToolbarButtons {

    private ToolbarButtons() {
    }

    public static TextView button(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = button(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
