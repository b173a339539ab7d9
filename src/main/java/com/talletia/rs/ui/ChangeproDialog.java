/*
 * Presents a frameless project menu with use, set-default, cancel-follow and cancel actions,
 * forwarding the choice to a listener as "1", "2" or "3". The listener is set only through
 * newInstance, and onCreate dismisses the dialog when it is missing. The use action leaves the
 * dialog open, while set-default and cancel-follow dismiss it before notifying the listener.
 * Cancel and taps on the root view just close it.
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

public class ChangeproDialog extends BaseLogDialogFragment {
    /**
     * The listener is kept in an instance field, not in the arguments bundle, so a dialog the
     * system recreates has none and closes.
     */
    private ChangeProjectListener infoListener;

    public static ChangeproDialog newInstance(ChangeProjectListener listener){
        ChangeproDialog  changeproDialog=new ChangeproDialog();
        changeproDialog.infoListener=listener;
        Bundle bundle=new Bundle();
        changeproDialog.setArguments(bundle);

        return changeproDialog;
    }
    public static void showPicChooseDialog(ChangeproDialog dialog, AppCompatActivity activity) {
        // The dialog is shown under the tag "choosePic", the name a tag lookup must use to find
        // it.
        dialog.show(activity.getSupportFragmentManager(), "choosePic");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if (infoListener == null) {
            dismiss();
        }
        // Set in onCreate so the frameless style and theme apply when the dialog is created.
        setStyle(STYLE_NO_FRAME,  R.style.AppTranslateTheme);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.changepro_dialog, container, false);
        Button btn_use_pro=(Button) view.findViewById(R.id.use_project_select);
        Button btn_set_default=(Button) view.findViewById(R.id.project_set_default);
        Button btn_cancel_follow=(Button) view.findViewById(R.id.project_cancel_follow);
        Button btn_cancel=(Button) view.findViewById(R.id.bt_set_cancel);
        btn_use_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other actions this one does not dismiss, so closing the dialog after
                // "1" is left to the listener or the user.
                infoListener.onSelected("1");
            }
        });

        btn_set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here dismiss is called before the listener, the reverse of the order used by the
                // other dialogs in this package.
                dismiss();
                infoListener.onSelected("2");
            }
        });
        btn_cancel_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                infoListener.onSelected("3");
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
    public interface ChangeProjectListener{
            void onSelected(String str);
        }
}
