/*
 * Holds a static, shared list of key-event callbacks that screens add and remove; code receiving a
 * KeyEvent can walk the public list and call onTouchEvent on each entry.
 */
package com.talletia.rs.business.logistics;

import android.view.KeyEvent;

import java.util.ArrayList;

public class KeyDownListener {

    /**
     * A listener never unregistered stays referenced for the life of the process; the plain
     * ArrayList has no locking and accepts the same listener twice.
     */
    public final static ArrayList<MyKeyDownListener> myKeyDownListeners = new ArrayList<MyKeyDownListener>();

    public interface MyKeyDownListener {
        public void onTouchEvent(KeyEvent event);
    }

    public static void registerMyTouchListener(MyKeyDownListener listener) {
        myKeyDownListeners.add(listener);
    }

    public static void unRegisterMyTouchListener(MyKeyDownListener listener) {
        myKeyDownListeners.remove(listener);
    }
}
