/*
 * Offers a two-button dialog to view or delete a picture and reports the choice through
 * PicLookDeleteListener. Callers build it with newInstance, optionally hide a button and set the
 * listener, then show it. onCreateView applies the hide flags and wires each button to dismiss
 * before notifying.
 */
package com.talletia.rs.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseLogDialogFragment;

public class CommonUIPicLookDeleteDialog extends BaseLogDialogFragment {
    private PicLookDeleteListener listener;
    /**
     * Read only in onCreateView, so hideDeleteButton and hideLookButton must be called before the
     * dialog is shown; they are not restored after recreation.
     */
    private boolean hideDeleteButton;
    private boolean hideLookButton;


    public static CommonUIPicLookDeleteDialog newInstance() {
        CommonUIPicLookDeleteDialog dialog= new CommonUIPicLookDeleteDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    /*
     * Show picture look/delete dialog
     * */
    public static void showLookPicDialog(AppCompatActivity activity, CommonUIPicLookDeleteDialog addPicDialog) {
        // Shown under the tag "showPic" in the activity's support FragmentManager.
        addPicDialog.show(activity.getSupportFragmentManager(), "showPic");
    }

    public void hideDeleteButton() {
        hideDeleteButton = true;
    }

    public void hideLookButton() {
        hideLookButton = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        setStyle(STYLE_NO_TITLE, R.style.AppTranslateTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attach_dialog2, container, false);

        Button lookPic=(Button) view.findViewById(R.id.lookpicture);

        Button deletePic=(Button) view.findViewById(R.id.deletepicture);



        if (hideLookButton)
            lookPic.setVisibility(View.GONE);

        if (hideDeleteButton)
            deletePic.setVisibility(View.GONE);

        // The dialog is already dismissing when onLook runs; with no listener the click only
        // closes it.
        lookPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
                if(listener != null){
                    listener.onLook();
                }
            }
        });

        deletePic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null){
                    listener.onDelete();
                }
            }
        });

        // A tap on the root area outside the buttons closes the dialog with neither callback.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;

    }

    /*
     * Set a listener on the fragment
     */
    public void setOnButtonClickListener(PicLookDeleteListener listener) {
        // Held only in this field, so if the system recreates the fragment it is null and clicks
        // just dismiss.
        this.listener = listener;
    }

    /*
     * This interfaces exists for the purpose of notifying caller from the fragment
     * */
    public interface PicLookDeleteListener {
        public void onLook();

        public void onDelete();
    }
}
