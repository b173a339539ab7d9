/*
 * Runs an on-screen keyboard, built from the symbols XML, for one EditText. The constructor
 * attaches the keyboard to the activity's KeyboardView and registers itself for key events. onKey
 * then edits the EditText's text at the cursor, while show, hide and isShowing only change or read
 * the view's visibility. The Done key goes to the listener if one is set; otherwise it hides the
 * keyboard.
 */
package com.talletia.rs.view;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.talletia.rs.R;

public class KeyboardHelper implements KeyboardView.OnKeyboardActionListener {

    private Keyboard keyboard ;

    private KeyboardView keyboardView;

    /**
     * While this is null, the Done key hides the keyboard itself.
     */
    private OnDoneListener doneListener = null;

    private EditText editText;


    /**
     * The activity's layout must already contain my_keyboard_view, because it is looked up and
     * configured right here.
     */
    public KeyboardHelper(Activity parent, EditText editText) {
        this.editText = editText;

        keyboard = new Keyboard(parent.getApplicationContext(), R.xml.symbols);
        keyboardView = (KeyboardView) parent.findViewById(R.id.my_keyboard_view);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(true);
        keyboardView.setOnKeyboardActionListener(this);
    }


    // Show the keyboard.
    public void show() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    // 设置点完成后的回调函数.
    public void setOnDoneListener(OnDoneListener listener) {
        this.doneListener = listener;
    }

    public boolean isShowing() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }


    // Hide the keyboard.
    public void hide() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable editable = this.editText.getText();
        int start = this.editText.getSelectionStart();
        // Removes only the character just before the cursor; when the cursor is at position 0,
        // nothing happens.
        if (primaryCode == Keyboard.KEYCODE_DELETE) { // Delete
            if (editable != null && editable.length() > 0) {
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            }
        } else if (primaryCode == Keyboard.KEYCODE_DONE) { // "Done"
            if (doneListener != null) {
                // When a listener is set, hiding the keyboard is left to the listener.
                doneListener.onDone(keyboardView, editText);
            } else if (keyboardView.getVisibility() == View.VISIBLE) {
                keyboardView.setVisibility(View.GONE);
            }
        } else {
            // Any other key code is inserted as the single char it is cast to.
            editable.insert(start, Character.toString((char) primaryCode));
        }
    }

    @Override
    public void onPress(int arg0) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }


    /**
     * Gets both the keyboard view and the edited field, so the handler can hide the one and read
     * the other.
     */
    public interface OnDoneListener {
        void onDone(KeyboardView keyboardView, EditText editText);
    }
}
