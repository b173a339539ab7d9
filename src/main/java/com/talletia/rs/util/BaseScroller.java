package com.talletia.rs.util;

/**
 * A fling scroller. Its steps go by two sets of names, each a subclass's: each method of a pair
 * hands on to the other, so a subclass overrides one of each pair.
 */
public abstract class BaseScroller {

    public abstract void fling(int startX, int startY, int velocityX, int velocityY,
                               int minX, int maxX, int minY, int maxY, int overX, int overY);

    public void forceFinish(boolean finished) {
        forceFinished(finished);
    }

    public void forceFinished(boolean finished) {
        forceFinish(finished);
    }

    /** True while the fling runs; moves the position one frame on. */
    public boolean advanceScroll() {
        return computeScrollOffset();
    }

    public boolean computeScrollOffset() {
        return advanceScroll();
    }

    public boolean isScrollFinished() {
        return isFinished();
    }

    public boolean isFinished() {
        return isScrollFinished();
    }

    public int getCurrentX() {
        return getCurrX();
    }

    public int getCurrX() {
        return getCurrentX();
    }

    public int getCurrentY() {
        return getCurrY();
    }

    public int getCurrY() {
        return getCurrentY();
    }
}
