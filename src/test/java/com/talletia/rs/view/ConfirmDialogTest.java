package com.talletia.rs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.talletia.rs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    private final List<String> calls = new ArrayList<String>();

    private Dialog show(Activity activity) {
        ConfirmDialog.showWithActions(activity, R.string.alert_title, R.string.confirm_to_delete,
                new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void doConfirm() {
                        calls.add("confirm");
                    }
                }, new ConfirmDialog.CancelListener() {
                    @Override
                    public void doCancel() {
                        calls.add("cancel");
                    }
                });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachButtonClosesTheDialogAndHandsBackItsChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = show(activity);
        assertEquals("Delete it?", ((TextView) dialog.findViewById(R.id.common_dialog_detail)).getText().toString());
        dialog.findViewById(R.id.common_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());

        dialog = show(activity);
        dialog.findViewById(R.id.common_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[confirm, cancel]", calls.toString());
    }

    @Test
    public void aMessageHasOnlyTheConfirmButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog.showMessage(activity, 0, R.string.confirm_to_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.common_dialog_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.common_dialog_title).getVisibility());
        dialog.findViewById(R.id.common_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
    }
}
