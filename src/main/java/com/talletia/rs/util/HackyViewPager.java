/*
 * A ViewPager whose touch interception catches the IllegalArgumentException the base class can
 * throw and logs it, returning false so that the gesture does not crash the app.
 */
package com.talletia.rs.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean flag; 
		try {
			flag = super.onInterceptTouchEvent(ev);
			return flag;
		} catch (IllegalArgumentException e) {
			// ViewPager may throw here; the event is then not intercepted
			e.printStackTrace();
		}
		flag = false;
		return flag;
	}

}
