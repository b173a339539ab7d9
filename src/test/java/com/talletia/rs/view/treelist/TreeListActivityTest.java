package com.talletia.rs.view.treelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.talletia.rs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** Waits for ui.base.BaseActivity (app shell) to come into the build. */
@RunWith(RobolectricTestRunner.class)
public class TreeListActivityTest {

    /** A team is chosen in the tree and handed back to the screen that asked for it. */
    @Test
    public void theChosenNodeIsHandedBack() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = TreeListActivity.intent(caller, R.string.please_select, new ArrayList<Node>(Arrays.asList(
                new Node("a", null, "Area"), new Node("b", "a", "Base"))));
        TreeListActivity activity = Robolectric.buildActivity(TreeListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_team_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        activity.findViewById(R.id.img_add).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("b", ((Node) shadow.getResultIntent().getSerializableExtra("SELECTED_ITEM")).getId());
    }

    /** A turned screen shows the same tree again, not the no-data prompt. */
    @Test
    public void theTreeStaysAfterTheScreenIsRecreated() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = TreeListActivity.intent(caller, R.string.please_select, new ArrayList<Node>(Arrays.asList(
                new Node("a", null, "Area"), new Node("b", "a", "Base"))));
        ActivityController<TreeListActivity> controller = Robolectric.buildActivity(TreeListActivity.class, intent).setup();
        controller.recreate();
        ListView list = (ListView) controller.get().findViewById(R.id.lv_team_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(2, list.getAdapter().getCount());
    }

    /** A picker opened with parents allowed hands back the parent that was tapped. */
    @Test
    public void aParentIsHandedBackWhenParentsMayBeChosen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = TreeListActivity.intent(caller, R.string.please_select, new ArrayList<Node>(Arrays.asList(
                new Node("a", null, "Area"), new Node("b", "a", "Base"))), true);
        TreeListActivity activity = Robolectric.buildActivity(TreeListActivity.class, intent).setup().get();
        ((ListView) activity.findViewById(R.id.lv_team_list)).performItemClick(null, 0, 0);
        activity.findViewById(R.id.img_add).performClick();

        assertEquals("a", ((Node) shadowOf(activity).getResultIntent().getSerializableExtra("SELECTED_ITEM")).getId());
    }

    /** The search icon of a picker opened with no nodes does nothing. */
    @Test
    public void searchingAnEmptyPickerDoesNotCrash() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = TreeListActivity.intent(caller, R.string.please_select, new ArrayList<Node>());
        TreeListActivity activity = Robolectric.buildActivity(TreeListActivity.class, intent).setup().get();
        activity.findViewById(R.id.menu1).performClick();
        assertFalse(activity.isFinishing());
    }
}
