/*
 * From API 14 on, computeScrollOffset goes straight to the OverScroller and skips the base class's
 * pending-scroll step.
 */
package com.talletia.rs.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class OverScrollerApi14 extends OverScrollerHelper {

	public OverScrollerApi14(Context context){
		super(context);
	}
	
	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}
	
}
