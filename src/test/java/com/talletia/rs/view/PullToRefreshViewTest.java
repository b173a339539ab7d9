package com.talletia.rs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

    private PullToRefreshView view;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshView(activity);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c"}));
        view.addView(list, new LinearLayout.LayoutParams(-1, -1));
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        view.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView v) {
                calls.add("header");
            }
        });
        view.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView v) {
                calls.add("footer");
            }
        });
    }

    private void drag(float... ys) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + ys.length, MotionEvent.ACTION_UP, 10, ys[ys.length - 1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullingDownFarEnoughCallsTheHeaderListenerUntilComplete() {
        drag(100, 130, 500);
        assertEquals("[header]", calls.toString());
        assertTrue(view.isHeaderRefreshing());
        drag(100, 130, 500);
        assertEquals("a second pull waits for the first refresh", 1, calls.size());
        view.onHeaderRefreshComplete();
        assertFalse(view.isHeaderRefreshing());
    }

    @Test
    public void aShortPullOrAHiddenHeaderRefreshesNothing() {
        drag(100, 115, 125);
        view.setHeaderViewVisibility(android.view.View.GONE);
        drag(100, 130, 500);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void pullingUpAtTheEndCallsTheFooterListener() {
        drag(300, 270, 20);
        assertEquals("[footer]", calls.toString());
    }
}
