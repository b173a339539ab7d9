package com.talletia.rs.sketch.undo;

import android.graphics.Bitmap;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Undo and redo of the strokes layer: a copy of the layer is pushed after each stroke; undo puts
 * the layer back as it was before the last one, redo as it was after it. Only the last
 * MAX_STEPS strokes can be undone.
 */
public class UndoManager {

    public static final int MAX_STEPS = 10;

    private final Deque<Bitmap> undoStack = new ArrayDeque<Bitmap>();
    private final Deque<Bitmap> redoStack = new ArrayDeque<Bitmap>();
    /** The layer as it was before the oldest step kept (empty at first). */
    private Bitmap base;

    public void push(Bitmap layer) {
        undoStack.push(layer.copy(Bitmap.Config.ARGB_8888, false));
        while (undoStack.size() > MAX_STEPS) {
            if (base != null) {
                base.recycle();
            }
            base = undoStack.removeLast();
        }
        clearStack(redoStack);
    }

    public boolean isUndoStackEmpty() {
        return undoStack.isEmpty();
    }

    public boolean isRedoStackEmpty() {
        return redoStack.isEmpty();
    }

    public void undo(Bitmap layer) {
        if (undoStack.isEmpty()) {
            return;
        }
        redoStack.push(undoStack.pop());
        restore(layer, undoStack.isEmpty() ? base : undoStack.peek());
    }

    public void redo(Bitmap layer) {
        if (redoStack.isEmpty()) {
            return;
        }
        Bitmap state = redoStack.pop();
        undoStack.push(state);
        restore(layer, state);
    }

    /** Copies the state's pixels into the layer; no state leaves the layer empty. */
    private static void restore(Bitmap layer, Bitmap state) {
        int w = layer.getWidth();
        int h = layer.getHeight();
        int[] pixels = new int[w * h];
        if (state != null) {
            state.getPixels(pixels, 0, w, 0, 0, w, h);
        }
        layer.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void clearStack(Deque<Bitmap> stack) {
        while (!stack.isEmpty()) {
            stack.pop().recycle();
        }
    }

    public void clear() {
        clearStack(undoStack);
        clearStack(redoStack);
        if (base != null) {
            base.recycle();
            base = null;
        }
    }
}
