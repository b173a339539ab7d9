package com.talletia.rs.view.treelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TreeNodeAdapterTest {

    private static List<Node> nodes() {
        // Children may come before their parents; ids match ignoring case.
        return new ArrayList<Node>(Arrays.asList(new Node("c", "B", "Cable"), new Node("a", null, "Area"),
                new Node("b", "a", "Base"), new Node("d", null, "Depot")));
    }

    private static String names(TreeNodeAdapter adapter) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            b.append(((Node) adapter.getItem(i)).getName()).append(' ');
        }
        return b.toString().trim();
    }

    /** Filters on the filter's worker thread and waits until the result is shown. */
    static void filter(android.widget.Filterable adapter, String text) {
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

    @Test
    public void buildTreeLinksAndOrdersDepthFirst() {
        List<Node> tree = TreeHelper.buildTree(nodes());
        assertEquals("[Area, Base, Cable, Depot]", tree.toString());
        assertEquals(3, tree.get(2).getLevel());
    }

    @Test
    public void clickingRowsExpandsCollapsesAndChooses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        TreeNodeAdapter adapter = new TreeNodeAdapter(list, activity, nodes(), null);
        final Node[] chosen = new Node[1];
        adapter.setOnNodeClickListener(new BaseNodeAdapter.OnNodeClickListener() {
            @Override
            public void onNodeClick(Node node, int position) {
                chosen[0] = node;
            }
        });
        list.setAdapter(adapter);
        assertEquals("Area Depot", names(adapter));
        list.performItemClick(null, 0, 0);
        assertEquals("Area Base Depot", names(adapter));
        list.performItemClick(null, 1, 1);
        assertEquals("Area Base Cable Depot", names(adapter));
        assertSame(adapter.getItem(1), chosen[0]);
        list.performItemClick(null, 0, 0);
        assertEquals("collapsing a node hides its whole subtree", "Area Depot", names(adapter));

        filter(adapter, "ca");
        assertEquals("Cable", names(adapter));
        adapter.resetFilter();
        assertEquals("Area Depot", names(adapter));
    }

    @Test
    public void theSelectedNodeAndTheDefaultLevelStartExpanded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TreeNodeAdapter selected = new TreeNodeAdapter(new ListView(activity), activity, nodes(), new Node("c", "b", "Cable"));
        assertEquals("Area Base Cable Depot", names(selected));
        TreeNodeAdapter level2 = new TreeNodeAdapter(new ListView(activity), activity, nodes(), null, 2);
        assertEquals("Area Base Depot", names(level2));
    }
}
