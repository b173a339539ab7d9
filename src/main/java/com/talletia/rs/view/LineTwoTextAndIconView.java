/*
 * Compound row view that inflates one layout as its single child and exposes that layout's two
 * text views and two icon images through small setters. Construction inflates first and then reads
 * the LineTextView styleable, so attribute text can be written into text views that already exist.
 * The icon methods toggle img2 and img3 so that one of them, or neither, is shown.
 */
package com.talletia.rs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.rs.R;

public class LineTwoTextAndIconView extends LinearLayout
{
    /**
     * The inflated layout; every lookup through findInnerView searches from it, so it must be set
     * before any setter using that lookup runs.
     */
    private View rootView;

    public LineTwoTextAndIconView(Context context)
    {
        this(context, null);
    }

    public LineTwoTextAndIconView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Must come before applyAttributes, whose setters look up tv1 and tv2 inside rootView.
        initView(context);
        applyAttributes(attrs);
    }

    private void initView(Context context)
    {
        // Inflated without a parent, so the layout root's own layout params are not applied;
        // addView then gives it default LinearLayout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.line_text_and_icon_view, null);
        addView(rootView);
    }

    private void applyAttributes(AttributeSet attrs)
    {
        if (attrs == null)
        {
            return;
        }

        TypedArray typedArray = null;
        try
        {
            typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.LineTextView);
            // Index 0 fills the left text and index 1 the right; a missing attribute yields null
            // and leaves the layout's own text in place.
            CharSequence t1 = typedArray.getText(0);
            if (t1 != null)
            {
                setLeftText(t1);
            }
            CharSequence t2 = typedArray.getText(1);
            if (t2 != null)
            {
                setRightText(t2);
            }
        }
        finally
        {
            if (typedArray != null)
            {
                // Recycled in finally so the TypedArray is released even if a setter throws.
                typedArray.recycle();
            }
        }
    }

    public View findInnerView(int resId)
    {
        return rootView.findViewById(resId);
    }

    public void showIcon2()
    {
        ((ImageView) findInnerView(R.id.img3)).setVisibility(GONE);
        ((ImageView) findInnerView(R.id.img2)).setVisibility(VISIBLE);
    }

    public void showIcon3()
    {
        ((ImageView) findInnerView(R.id.img2)).setVisibility(GONE);
        ((ImageView) findInnerView(R.id.img3)).setVisibility(VISIBLE);
    }

    public void hideIcons()
    {
        ((ImageView) findInnerView(R.id.img2)).setVisibility(GONE);
        ((ImageView) findInnerView(R.id.img3)).setVisibility(GONE);
    }

    public void setLeftText(CharSequence text)
    {
        ((TextView) findInnerView(R.id.tv1)).setText(text);
    }

    public void setLeftText(int resText)
    {
        ((TextView) findInnerView(R.id.tv1)).setText(resText);
    }

    /**
     * Searches from this view rather than rootView; since rootView is the only child, the same tv2
     * is found.
     */
    public void setRightText(CharSequence text)
    {
        ((TextView) findViewById(R.id.tv2)).setText(text);
    }

    public void setRightText(int resText)
    {
        ((TextView) findViewById(R.id.tv2)).setText(resText);
    }

    public CharSequence getRightText()
    {
        return ((TextView) findViewById(R.id.tv2)).getText();
    }

    public TextView getRightTextView()
    {
        return (TextView) findViewById(R.id.tv2);
    }

}
