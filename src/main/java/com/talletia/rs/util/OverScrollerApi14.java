package com.talletia.rs.util;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class OverScrollerApi14 extends OverScrollerHelper {

	public OverScrollerApi14(Context context){
		super(context);
	}
	
	/**
	 * Computes the offset once, with no pending-scroll step.
	 */
	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}
	
}
