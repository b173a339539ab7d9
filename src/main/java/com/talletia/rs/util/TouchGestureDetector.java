/*
 * Turns a raw MotionEvent stream into drag and fling callbacks on a MultiFloatCallback.
 * ACTION_DOWN starts a VelocityTracker and stores the anchor point. ACTION_MOVE waits until the
 * movement passes the system touch slop, then reports each step's deltas. ACTION_UP reports a
 * fling with the release point and negated velocities when it is fast enough, and both UP and
 * CANCEL recycle the tracker. The listener must be set before a drag, because it is called without
 * a null check, and isScaling always returns false.
 */
package com.talletia.rs.util;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchGestureDetector implements TouchHandler
{
    private boolean dragging;
    private VelocityTracker velocityTracker;

    /**
     * The point that deltas are measured from; it moves only when a drag step is reported, so
     * before the slop is crossed the distance keeps growing from the down point.
     */
    float lastX;
    float lastY;

    final float minFlingVelocity;
    final float touchSlop;

    protected MultiFloatCallback listener;


    public TouchGestureDetector(Context context)
    {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Both thresholds come scaled to the screen density: the fling speed in pixels per second
        // and the slop in pixels.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    float getEventX(MotionEvent event)
    {
        return event.getX();
    }

    @Override
    public void setOnGestureListener(MultiFloatCallback listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean isScaling()
    {
        return false;
    }

    float getEventY(MotionEvent event)
    {
        return event.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // A fresh tracker is taken for each gesture and is given back to the pool on UP or
                // CANCEL.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker)
                {
                    velocityTracker.addMovement(event);
                }
                else
                {
                    Log.i("CupcakeGestureDetector", "Velocity tracker is null");
                }

                lastX = getEventX(event);
                lastY = getEventY(event);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getEventX(event);
                final float y = getEventY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;
                // Example: touchSlop 8, dx 6, dy 6 gives sqrt(72) ≈ 8.49 ≥ 8, so dragging starts
                // and this same move is reported as (6, 6).
                if (!dragging)
                {

                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (dragging)
                {
                    listener.onValues(dx, dy);
                    lastX = x;
                    lastY = y;

                    // Only the moves reported as drag steps are fed to the tracker, so the fling
                    // speed reflects the drag itself.
                    if (null != velocityTracker)
                    {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging)
                {
                    if (null != velocityTracker)
                    {
                        lastX = getEventX(event);
                        lastY = getEventY(event);

                        // Velocity is in pixels per second. Be wary of negative
                        // values.
                        velocityTracker.addMovement(event);
                        // Units of 1000 make the velocity pixels per second, which matches
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // Example: minFlingVelocity 50, vX -120, vY 30 gives max(120, 30) = 120 ≥
                        // 50, so onValues(x, y, 120, -30) is called with the velocities negated.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)
                        {
                            listener.onValues(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Recycle Velocity Tracker
                if (null != velocityTracker)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // Always claims the event, so the view keeps getting the rest of the gesture.
        return true;
    }
}
