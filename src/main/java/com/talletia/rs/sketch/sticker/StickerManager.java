package com.talletia.rs.sketch.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The stickers of a sketch, the last added on top. A touch picks the top sticker under the
 * finger: one finger moves it, two fingers scale and turn it; its handle removes it.
 */
public class StickerManager {

    public static final int MAX_STICKERS = 10;

    public static final int HIT_NONE = -1;
    public static final int HIT_STICKER = 0;
    public static final int HIT_HANDLE = 1;

    private final View view;
    private final List<Sticker> stickers = new ArrayList<Sticker>();
    private Sticker focus;
    private float lastX;
    private float lastY;
    private float lastSpan;
    private float lastAngle;
    private float bgLastX;
    private float bgLastY;

    public StickerManager(View view) {
        this.view = view;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    /** Adds the sticker on top, focused; false when the sketch holds the most it may. */
    public boolean addSticker(Sticker sticker) {
        if (stickers.size() >= MAX_STICKERS) {
            return false;
        }
        stickers.add(sticker);
        setFocus(true, sticker);
        return true;
    }

    /** Focuses the sticker (and no other); false or a null sticker leaves none focused. */
    public void setFocus(boolean focused, Sticker sticker) {
        for (Sticker s : stickers) {
            s.setFocused(false);
        }
        focus = focused ? sticker : null;
        if (focus != null) {
            focus.setFocused(true);
        }
        view.invalidate();
    }

    /**
     * What lies under the point: the focused sticker's remove handle (the sticker is then
     * removed), a sticker (it takes the focus and comes on top) or nothing (no sticker keeps the
     * focus).
     */
    public int hitTest(float x, float y) {
        if (focus != null && focus.handleContains(x, y)) {
            stickers.remove(focus);
            focus.release();
            focus = null;
            view.invalidate();
            return HIT_HANDLE;
        }
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker s = stickers.get(i);
            if (s.contains(x, y)) {
                stickers.remove(i);
                stickers.add(s);
                setFocus(true, s);
                return HIT_STICKER;
            }
        }
        setFocus(false, null);
        return HIT_NONE;
    }

    private static float span(MotionEvent e) {
        float dx = e.getX(0) - e.getX(1);
        float dy = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    /** Moves, scales and turns the focused sticker with the fingers. */
    public void onStickerTouch(MotionEvent e) {
        if (focus == null) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (e.getPointerCount() >= 2) {
                    lastSpan = span(e);
                    lastAngle = angle(e);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() >= 2) {
                    float s = span(e);
                    float a = angle(e);
                    float cx = (e.getX(0) + e.getX(1)) / 2;
                    float cy = (e.getY(0) + e.getY(1)) / 2;
                    if (lastSpan > 0) {
                        focus.matrix.postScale(s / lastSpan, s / lastSpan, cx, cy);
                    }
                    focus.matrix.postRotate(a - lastAngle, cx, cy);
                    lastSpan = s;
                    lastAngle = a;
                } else {
                    focus.matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
                    lastX = e.getX();
                    lastY = e.getY();
                }
                view.invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int up = e.getActionIndex() == 0 ? 1 : 0;
                lastX = e.getX(up);
                lastY = e.getY(up);
                break;
            default:
                break;
        }
    }

    /** Moves every sticker along with the background the finger drags. */
    public void moveWithBackground(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            bgLastX = e.getX();
            bgLastY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && e.getPointerCount() == 1) {
            for (Sticker s : stickers) {
                s.matrix.postTranslate(e.getX() - bgLastX, e.getY() - bgLastY);
            }
            bgLastX = e.getX();
            bgLastY = e.getY();
            view.invalidate();
        }
    }

    public void draw(Canvas canvas) {
        for (Sticker s : stickers) {
            s.draw(canvas);
        }
    }

    public void drawWithMatrix(Matrix base, Canvas canvas) {
        for (Sticker s : stickers) {
            s.drawWithMatrix(base, canvas);
        }
    }

    public void clearAll() {
        release();
        view.invalidate();
    }

    public void release() {
        for (Sticker s : stickers) {
            s.release();
        }
        stickers.clear();
        focus = null;
    }
}
