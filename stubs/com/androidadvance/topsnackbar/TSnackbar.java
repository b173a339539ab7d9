/*
 * Stand-in for TopSnackbar's TSnackbar (com.androidadvance.topsnackbar): a one-line message bar shown at the top of
 * the screen for a while, its text in a TextView with the id snackbar_text.
 */
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView actionView;
    private final int duration;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        Context context = parent.getContext();
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        TextView textView = new TextView(context);
        int id = context.getResources().getIdentifier("snackbar_text", "id", context.getPackageName());
        textView.setId(id != 0 ? id : View.generateViewId());
        textView.setText(text);
        view.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actionView = new TextView(context);
        view.addView(actionView);
    }

    /** Finds the screen's content frame (or the outermost parent) above the given view. */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        ViewGroup fallback = null;
        View v = view;
        while (v != null) {
            if (v instanceof FrameLayout) {
                if (v.getId() == android.R.id.content) {
                    fallback = (ViewGroup) v;
                    break;
                }
                fallback = (ViewGroup) v;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (fallback == null) {
            fallback = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getRootView();
        }
        return new TSnackbar(fallback, text, duration);
    }

    /** Sets the action text colour. */
    public TSnackbar setActionTextColor(int color) {
        actionView.setTextColor(color);
        return this;
    }

    public View getView() {
        return view;
    }

    /** Shows the bar at the top; it goes away after 2.75 s (long) or 1.5 s (short), unless indefinite. */
    public void show() {
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        if (duration != LENGTH_INDEFINITE) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(view);
                }
            }, duration == LENGTH_LONG ? 2750 : 1500);
        }
    }
}
