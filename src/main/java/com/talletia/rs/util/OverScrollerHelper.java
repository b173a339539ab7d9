/*
 * Adapts android.widget.OverScroller to BaseScroller by forwarding fling, stop, progress and
 * position calls to a single scroller created from the context.
 */
package com.talletia.rs.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class OverScrollerHelper extends BaseScroller {

	protected final OverScroller scroller;
	private boolean scrollPending = false;
		
	public OverScrollerHelper(Context context){
		scroller = new OverScroller(context);
	}
	
	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, 
			int minX, int maxX, int minY, int maxY, int fudge_ratioX, int fudge_ratioY) {		
		scroller.fling(startX, startY, 
				velocityX, velocityY, 
				minX, maxX, minY, maxY, 
				fudge_ratioX, fudge_ratioY);		
	}
	
	@Override
	public void forceFinished(boolean finished){
		scroller.forceFinished(finished);	
	}
	
	@Override
	public boolean computeScrollOffset() {
		
		// When the flag is set, one step is advanced and discarded before the real call, and the
		// flag is cleared so this happens only once.
		if(scrollPending){
			scroller.computeScrollOffset();
			scrollPending = false;
		}

		// True while the animation is still running; getCurrX and getCurrY then return the updated
		// position.
		return scroller.computeScrollOffset();
	}
	
	@Override
	public boolean isFinished(){
		return scroller.isFinished();
	}
	
	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}
	
	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}
	
}
