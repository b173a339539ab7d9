package com.talletia.rs.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilterableListAdapterTest {

    private static String rows(StringListAdapter adapter) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            b.append(adapter.getItem(i)).append('|');
        }
        return b.toString();
    }

    private static void filter(StringListAdapter adapter, String text) {
        final boolean[] done = {false};
        adapter.getFilter().filter(text, new android.widget.Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                done[0] = true;
            }
        });
        long end = System.currentTimeMillis() + 5000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** A list's search box filters its rows by the text, wherever it stands, case aside. */
    @Test
    public void theFilterKeepsTheRowsHoldingTheTextAndAnEmptyOneShowsAllAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringListAdapter adapter = new StringListAdapter(activity,
                new ArrayList<String>(Arrays.asList("Jane", "Anna", "Bob")));
        ListView list = new ListView(activity);
        list.setAdapter(adapter);

        filter(adapter, "AN");
        assertEquals("Jane|Anna|", rows(adapter));
        filter(adapter, "x");
        assertEquals("", rows(adapter));
        filter(adapter, "");
        assertEquals("Jane|Anna|Bob|", rows(adapter));

        adapter.setData(Arrays.asList("Cid"));
        assertEquals("Cid|", rows(adapter));
    }

    /** Rows loaded while a search was on are all there once the search is cleared. */
    @Test
    public void clearingTheFilterShowsTheRowsLoadedSinceTheFirstFilter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringListAdapter adapter = new StringListAdapter(activity,
                new ArrayList<String>(Arrays.asList("Jane", "Anna", "Bob")));

        filter(adapter, "an");
        adapter.setData(Arrays.asList("Cid", "Dan"));
        filter(adapter, "");
        assertEquals("Cid|Dan|", rows(adapter));
    }
}
