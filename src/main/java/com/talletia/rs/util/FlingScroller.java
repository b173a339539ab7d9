/*
 * Adapts android.widget.Scroller to the BaseScroller interface, forwarding each call one to one.
 */
package com.talletia.rs.util;

import android.content.Context;
import android.widget.Scroller;

public class FlingScroller extends BaseScroller {
    
    private final Scroller scroller;

    public FlingScroller(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // Scroller.fling takes no overscroll range, so overX and overY are dropped.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinish(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public boolean advanceScroll() {
        // Returns true while the animation is still running, after updating the position that
        // getCurrentX and getCurrentY report.
        return scroller.computeScrollOffset();
    }

    @Override
    public boolean isScrollFinished() {
        return scroller.isFinished();
    }

    @Override
    public int getCurrentX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrentY() {
        return scroller.getCurrY();
    }
}
