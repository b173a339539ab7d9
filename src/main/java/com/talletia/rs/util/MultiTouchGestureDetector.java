/*
 * Tracks one active pointer across multi-touch events so that the inherited gesture detector reads
 * coordinates from that finger. onTouchEvent updates the pointer id and its index before handing
 * the event to the superclass. The getEventX and getEventY overrides read that index, and fall
 * back to the primary pointer when the indexed lookup throws.
 */
package com.talletia.rs.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(android.os.Build.VERSION_CODES.ECLAIR)
public class MultiTouchGestureDetector extends TouchGestureDetector {

	private int activePointerId = -1;
	private int activePointerIndex = 0;

	public MultiTouchGestureDetector(Context aContext) {
		super(aContext);
	}
	
	@Override
	float getEventX(MotionEvent event) {
		try {
			return event.getX(activePointerIndex);
		} catch (Exception e) {
			return event.getX();
		}
	}

	@Override
	float getEventY(MotionEvent event) {
		try {
			return event.getY(activePointerIndex);
		} catch (Exception e) {
			return event.getY();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN :
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP :
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = MotionEventHelper.getPointerIndex(event
                        .getAction());
                int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // When the tracked finger lifts, tracking moves to another pointer: index 1 if
                    // index 0 lifted, otherwise index 0. lastX and lastY are reset to that
                    // pointer's position.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
        }
        // When no pointer is active, the index is looked up for pointer id 0.
        activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
		return super.onTouchEvent(event);
	}
}
