package com.talletia.rs.ui;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.talletia.rs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Phone binding: the bind dialog and the bind-again/unbind dialog report the user's choice and close. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindingDialogsTest {

    @Test
    public void bindDialogsReportTheChoiceAndClose() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<String> choices = new ArrayList<>();

        BindPhoneDialog bind = BindPhoneDialog.newInstance(new BindPhoneDialog.BindPhoneListener() {
            @Override
            public void onSelected(String str) {
                choices.add("bind:" + str);
            }
        });
        BindPhoneDialog.showBindPhoneDialog(bind, host);
        shadowOf(Looper.getMainLooper()).idle();
        bind.getView().findViewById(R.id.btn_bindphone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("showClearFileDialog"));

        BindAginOrUnBindPhoneDialog again = BindAginOrUnBindPhoneDialog.newInstance(new BindAginOrUnBindPhoneDialog.AginUnbindListener() {
            @Override
            public void onSelected(String str) {
                choices.add("again:" + str);
            }
        });
        BindAginOrUnBindPhoneDialog.showBindPhoneDialog(again, host);
        shadowOf(Looper.getMainLooper()).idle();
        again.getView().findViewById(R.id.btn_unbindphone).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[bind:1, again:1]", choices.toString());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("showClearFileDialog"));
    }
}
