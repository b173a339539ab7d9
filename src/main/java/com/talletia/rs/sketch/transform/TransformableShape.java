/*
 * Lets a drawable shape of width by height be dragged with one finger and scaled and rotated with
 * two, by keeping its placement in a Matrix that subclasses use in draw. onTouchEvent snapshots
 * the matrix on each finger down and, on every move, rebuilds it from that snapshot plus the
 * gesture so far. containsPoint maps the shape's corners through the same matrix for hit testing.
 */
package com.talletia.rs.sketch.transform;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

public abstract class TransformableShape {

    /**
     * Current placement of the shape; onTouchEvent overwrites it on each move and containsPoint
     * reads it.
     */
    protected Matrix matrix;
    /**
     * Matrix as it was at the last finger down; each move starts from it, so changes do not
     * accumulate frame by frame.
     */
    private Matrix savedMatrix;
    private Matrix tempMatrix;

    private int touchMode;

    private static final int TOUCH_MODE_NONE = 0;

    // single pointer touch
    private static final int TOUCH_MODE_SINGLE = 1;

    // 2 or more pointer touch
    private static final int TOUCH_MODE_DOUBLE = 2;

    // pointer info in 2 or more pointer touch
    private PointF midPoint;
    private float oldDistance;
    private float oldAngle;

    // pointer position at single pointer touch down
    private float downX;
    private float downY;

    protected float width;
    protected float height;

    /**
     * Uses only pointers 0 and 1; the result becomes the pivot for scaling and rotation.
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private float calculateSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Returns degrees in the atan2 range of -180 to 180; a delta crossing that seam, such as 179
     * to -179, comes out as -358, which rotates the same as +2.
     */
    protected float calculateAngle(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.toDegrees(Math.atan2(y, x));
    }


    public abstract void draw(Canvas canvas);

    // tests the point against each edge of the transformed rectangle
    public boolean containsPoint(float x, float y) {
        // Corners go (0,0), (0,h), (w,h), (w,0); for each edge the line ax*x+ay*y+c is zero on the
        // edge and positive outside it. With an identity matrix and a 10 by 10 shape, the first
        // edge gives ax=-10, ay=0, c=0, so (5,5) scores -50 and passes while (-1,5) scores 10 and
        // is rejected; points on an edge count as inside.
        float[] vps = {0, 0, 0, height, width, height, width, 0};
        matrix.mapPoints(vps);
        for (int i = 0; i < 4; i++) {
            float ax = -(vps[(i * 2 + 3) % 8] - vps[i * 2 + 1]);
            float ay = vps[(i * 2 + 2) % 8] - vps[i * 2];
            float c = -(ax * vps[i * 2] + ay * vps[i * 2 + 1]);
            if (ax * x + ay * y + c > 0)
                return false;
        }
        return true;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = TOUCH_MODE_SINGLE;
                downX = event.getX();
                downY = event.getY();
                // Snapshot so the drag is measured from where the finger landed.
                savedMatrix.set(matrix);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = TOUCH_MODE_DOUBLE;
                oldDistance = calculateSpacing(event);
                oldAngle = calculateAngle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                // Re-snapshotting here keeps any drag done with one finger before the second one
                // landed.
                savedMatrix.set(matrix);
                computeMidPoint(midPoint, event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture; with one finger still down, moves do
                // nothing until a new down event.
                touchMode = TOUCH_MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MODE_DOUBLE) {
                    tempMatrix.set(savedMatrix);
                    float newAngle = calculateAngle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    float angle_delta = newAngle - oldAngle;
                    float newDistance = calculateSpacing(event);
                    // Ratio to the spacing at second finger down, so pointers 100 px apart moving
                    // to 150 px give 1.5; scale is applied before rotation, both about the same
                    // midpoint.
                    float scale_delta = newDistance / oldDistance;
                    tempMatrix.postScale(scale_delta, scale_delta, midPoint.x, midPoint.y);
                    tempMatrix.postRotate(angle_delta, midPoint.x, midPoint.y);
                    matrix.set(tempMatrix);
                } else if (touchMode == TOUCH_MODE_SINGLE) {
                    tempMatrix.set(savedMatrix);
                    tempMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    matrix.set(tempMatrix);
                }
                break;
            default:
                break;
        }
        // Every event is reported as consumed, whichever action it carries.
        return true;
    }
}
