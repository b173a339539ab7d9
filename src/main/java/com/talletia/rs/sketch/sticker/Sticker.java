package com.talletia.rs.sketch.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A picture laid on the sketch, which can be moved, scaled and turned. A focused sticker shows
 * its frame and, at its top right corner, the handle that removes it.
 */
public class Sticker {

    static final float HANDLE_RADIUS = 24f;

    private final View view;
    private final StickerManager manager;
    private final Bitmap bitmap;
    final Matrix matrix = new Matrix();
    private boolean focused;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Sticker(View view, StickerManager manager, Bitmap bitmap) {
        this.view = view;
        this.manager = manager;
        this.bitmap = bitmap;
        int w = view.getWidth() > 0 ? view.getWidth() : bitmap.getWidth();
        int h = view.getHeight() > 0 ? view.getHeight() : bitmap.getHeight();
        matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f);
        framePaint.setColor(Color.parseColor("#1E88E5"));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public StickerManager getManager() {
        return manager;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /** The sticker's frame on the screen. */
    public RectF getBounds() {
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(r);
        return r;
    }

    /** Whether the screen point lies on the picture (turned pictures included). */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    /** Where the remove handle is: the top right corner of the picture. */
    public float[] getHandleCenter() {
        float[] p = {bitmap.getWidth(), 0};
        matrix.mapPoints(p);
        return p;
    }

    public boolean handleContains(float x, float y) {
        float[] c = getHandleCenter();
        float dx = x - c[0];
        float dy = y - c[1];
        return dx * dx + dy * dy <= HANDLE_RADIUS * HANDLE_RADIUS;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (focused) {
            float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
            matrix.mapPoints(pts);
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(pts[2 * i], pts[2 * i + 1], pts[2 * j], pts[2 * j + 1], framePaint);
            }
            float[] c = getHandleCenter();
            canvas.drawCircle(c[0], c[1], HANDLE_RADIUS / 2, framePaint);
        }
    }

    /** Draws the picture with the given matrix applied before its own, without its frame. */
    public void drawWithMatrix(Matrix base, Canvas canvas) {
        Matrix m = new Matrix(matrix);
        m.postConcat(base);
        canvas.drawBitmap(bitmap, m, null);
    }

    public void release() {
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
