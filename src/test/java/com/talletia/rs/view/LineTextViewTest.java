package com.talletia.rs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.view.line.LineSpinnerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LineTextViewTest {

    /** The row reads its label and value from the layout's attributes, by index. */
    @Test
    public void aFormRowTakesItsTextsFromTheLayoutAndMarksRequiredFields() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lineLeftText, "Site")
                .addAttribute(R.attr.lineRightText, "North yard")
                .build();
        LineTextChooseView row = new LineTextChooseView(activity, attrs);
        assertEquals("Site", ((TextView) row.findViewById(R.id.tv1)).getText().toString());
        assertEquals("North yard", row.getRightText().toString());

        TextView label = (TextView) row.findViewById(R.id.tv1);
        assertNull(label.getCompoundDrawables()[2]);
        row.markRequired();
        assertNotNull(label.getCompoundDrawables()[2]);

        assertEquals(View.VISIBLE, row.findViewById(R.id.img2).getVisibility());
        row.setRightView(false);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.img2).getVisibility());
    }

    @Test
    public void aSpinnerRowOffersItsChoicesAndKeepsTheSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineSpinnerView row = new LineSpinnerView(activity);
        row.setSpinnerData(Arrays.asList("Damaged", "Missing", "Other"));
        row.setSpinnerSelected(1);
        assertEquals("Missing", row.getSpinnerSelected());
        row.setSpinnerSelected(7);
        assertEquals(1, row.getSelectedItemPosition());
        row.setSpinnerData(new String[]{"Yes", "No"});
        assertEquals("No", row.getSpinnerSelected());
    }
}
