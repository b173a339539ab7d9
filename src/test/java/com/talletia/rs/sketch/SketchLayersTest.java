package com.talletia.rs.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.talletia.rs.sketch.sticker.Sticker;
import com.talletia.rs.sketch.sticker.StickerManager;
import com.talletia.rs.sketch.undo.UndoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SketchLayersTest {

    /** The drawing view pushes the stroke layer after each stroke; undo and redo walk it back. */
    @Test
    public void undoAndRedoRestoreTheStrokeLayer() {
        Bitmap layer = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        UndoManager undo = new UndoManager();
        layer.setPixel(0, 0, Color.RED);
        undo.push(layer);
        layer.setPixel(1, 1, Color.BLUE);
        undo.push(layer);

        undo.undo(layer);
        assertEquals(Color.RED, layer.getPixel(0, 0));
        assertEquals(0, layer.getPixel(1, 1));
        undo.undo(layer);
        assertEquals(0, layer.getPixel(0, 0));
        assertTrue(undo.isUndoStackEmpty());
        undo.redo(layer);
        assertEquals(Color.RED, layer.getPixel(0, 0));

        layer.setPixel(2, 2, Color.GREEN);
        undo.push(layer);
        assertTrue("a new stroke drops what could be redone", undo.isRedoStackEmpty());
    }

    @Test
    public void stickersArePickedMovedAndRemovedByTheirHandle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        view.layout(0, 0, 200, 200);
        StickerManager manager = new StickerManager(view);
        Sticker sticker = new Sticker(view, manager, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        assertTrue(manager.addSticker(sticker));
        assertTrue(sticker.isFocused());

        assertEquals(StickerManager.HIT_NONE, manager.hitTest(5, 5));
        assertFalse(sticker.isFocused());
        assertEquals(StickerManager.HIT_STICKER, manager.hitTest(100, 100));
        assertTrue(sticker.isFocused());
        assertEquals(StickerManager.HIT_HANDLE, manager.hitTest(110, 90));
        assertEquals(0, manager.getStickerCount());

        for (int i = 0; i < StickerManager.MAX_STICKERS; i++) {
            assertTrue(manager.addSticker(new Sticker(view, manager, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))));
        }
        assertFalse(manager.addSticker(new Sticker(view, manager, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))));
    }
}
