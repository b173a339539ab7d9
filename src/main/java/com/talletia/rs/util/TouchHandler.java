/*
 * A touch-input contract: feed it events, ask whether scaling is in progress, and register a value
 * listener.
 */
package com.talletia.rs.util;

import android.view.MotionEvent;

public interface TouchHandler {
	
	public void setOnGestureListener(MultiFloatCallback listener);
	public boolean isScaling();
	public boolean onTouchEvent(MotionEvent event);
}
