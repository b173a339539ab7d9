/*
 * Adds pinch-scale detection to MultiTouchGestureDetector. Each touch event goes first to a
 * platform ScaleGestureDetector, whose step scale factor and focus point are handed to the
 * inherited listener, and then to the base class.
 */
package com.talletia.rs.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ScaleGestureHelper extends MultiTouchGestureDetector {
	
	protected final ScaleGestureDetector scaleDetector;
	
	public ScaleGestureHelper(Context context){
		super(context);
				
		final ScaleGestureDetector.OnScaleGestureListener listener = new ScaleGestureDetector.OnScaleGestureListener(){
			
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				// Returning true lets the detector go on to send onScale calls for this gesture.
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = detector.getScaleFactor();
				
				// A NaN or infinite factor is dropped; returning false keeps the detector's
				// baseline, so the next factor is measured from the last accepted step.
				if (Float.isNaN(scale) || Float.isInfinite(scale)) 
					return false;
				
				ScaleGestureHelper.this.listener.onValues(scale, detector.getFocusX(), detector.getFocusY());
				
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {				
				
			}			
			
		};		
		
		scaleDetector = new ScaleGestureDetector(context, listener);
	}
	
	@Override
	public boolean isScaling(){
		return scaleDetector.isInProgress();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		
		scaleDetector.onTouchEvent(event);
		
		return super.onTouchEvent(event);
	}

}
