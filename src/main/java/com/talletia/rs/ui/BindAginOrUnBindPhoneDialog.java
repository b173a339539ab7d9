/*
 * Shows a frameless dialog with bind, unbind and cancel buttons and reports the choice to a
 * listener as a string code. The listener is set only through newInstance, and onCreate dismisses
 * the dialog when it has none. Unbind sends "1" and bind sends "2", each followed by dismiss;
 * cancel or a tap on the root view only dismisses.
 */
package com.talletia.rs.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseLogDialogFragment;

public class BindAginOrUnBindPhoneDialog extends BaseLogDialogFragment{
    /**
     * The listener is kept in an instance field, not in the arguments bundle, so a dialog the
     * system recreates has none and closes.
     */
    private AginUnbindListener infoListener;
    /**
     * The arguments bundle is empty, so nothing about the listener or the choice is restored from
     * it.
     */
    public static BindAginOrUnBindPhoneDialog newInstance(AginUnbindListener listener){
        BindAginOrUnBindPhoneDialog bindPhoneDialog=new BindAginOrUnBindPhoneDialog();
        bindPhoneDialog.infoListener=listener;
       Bundle bundle=new Bundle();
        bindPhoneDialog.setArguments(bundle);

        return bindPhoneDialog;
    }
    public static void showBindPhoneDialog(BindAginOrUnBindPhoneDialog dialog, AppCompatActivity activity) {
        // The tag is the same one BindPhoneDialog and ClearFileDialog use.
        dialog.show(activity.getSupportFragmentManager(), "showClearFileDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if (infoListener == null) {
            dismiss();
        }
        // The style is set in onCreate, before the dialog is built, which setStyle requires in
        // order to take effect.
        setStyle(STYLE_NO_FRAME,  R.style.AppTranslateTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bindaginorunbindphone_dialog, container, false);
        Button btnBindPhone = (Button) view.findViewById(R.id.btn_bindphone);
        Button btnUnBindPhone = (Button) view.findViewById(R.id.btn_unbindphone);
        Button btnCancel = (Button) view.findViewById(R.id.bt_set_cancel);
        btnUnBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unbind button reports "1" and the bind button reports "2", so callers must
                // branch on these strings rather than on the button names.
                infoListener.onSelected("1");
                dismiss();
            }
        });
        btnBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoListener.onSelected("2");
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Taps on the root view that miss the buttons close the dialog without calling the
        // listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    public interface AginUnbindListener{
        void onSelected(String  str);
    }
}
