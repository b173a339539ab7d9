/*
 * Keeps a static, process-wide list of touch callbacks that components add with register and take
 * off with unregister; each one stays in the list until it is removed.
 */
package com.talletia.rs.business.logistics;

import android.view.MotionEvent;

import java.util.ArrayList;

public class TouchListener {
    
    
    public interface MyTouchListener {
        public void onTouchEvent(MotionEvent event);
    }
    
    /**
     * 保存MyTouchListener接口的列表
     */
    public static final ArrayList<MyTouchListener> myTouchListeners =
            new ArrayList<MyTouchListener>();
    
    public static void registerMyTouchListener(MyTouchListener listener) {
        myTouchListeners.add(listener);
    }

    public static void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }

}
