/*
 * RadioButton whose onDraw shifts the canvas so that the text and its left or right compound
 * drawable appear horizontally centred.
 */
package com.talletia.rs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class DrawableCenterRadioButton extends RadioButton{

	public DrawableCenterRadioButton(Context context) {
		super(context);
	}
	
	public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterRadioButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The shift is half the space left after text width, drawable width and padding. Example:
		// a 300 px button with 100 px of text, a 40 px icon and 10 px padding has a body of 150,
		// so it shifts 75 px right. A right drawable shifts left by the same rule, and if both
		// drawables exist, both shifts apply.
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
		  Drawable drawableLeft = drawables[0];
		  if (drawableLeft != null) {
			float textWidth = getPaint().measureText(getText().toString());
			int drawablePadding = getCompoundDrawablePadding();
			int drawableWidth = 0;
			drawableWidth = drawableLeft.getIntrinsicWidth();
			float bodyWidth = textWidth + drawableWidth + drawablePadding;
			canvas.translate((getWidth() - bodyWidth) / 2, 0);
		  }
		  Drawable drawbleRight = drawables[2];
	      if (drawbleRight != null) {
	        float textWidth = getPaint().measureText(getText().toString());
	  		int drawablePadding = getCompoundDrawablePadding();
	  		int drawableWidth = 0;
	  		drawableWidth = drawbleRight.getIntrinsicWidth();
			float bodyWidth = textWidth + drawableWidth + drawablePadding;
			canvas.translate(-(getWidth() - bodyWidth) / 2, 0);
		  }
		}
		super.onDraw(canvas);
	}
}
