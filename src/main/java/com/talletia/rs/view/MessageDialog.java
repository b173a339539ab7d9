/*
 * Shows a notice that cannot be cancelled, with an optional title, a message and a single confirm
 * button. The constructor resolves the string resources. show() leads to onCreate, and initView
 * then inflates custom_dialog, sizes the window and fills in the texts. Pressing confirm dismisses
 * the dialog and then calls the listener, if there is one.
 */
package com.talletia.rs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talletia.rs.R;

public class MessageDialog extends Dialog {

    private String title = "";
    private String message = "";
    private String confirmText;
    private Context context;
    private MessageConfirmListener listener;


    /**
     * An id of zero leaves that text empty. An empty title hides the title view, while an empty
     * message leaves the message view as the layout defines it.
     */
    public MessageDialog(Context context, int title, int message, MessageConfirmListener listener) {
        super(context);
        this.context = context;
        if (title != 0) {
            this.title = context.getResources().getString(title);
        }
        if (message != 0) {
            this.message = context.getResources().getString(message);
        }

        confirmText = context.getResources().getString(R.string.common_confirm);
        this.listener = listener;
    }

    public static void showMessage(Context context, int title, int message) {
        MessageDialog dialog = new MessageDialog(context, title, message, null);
        dialog.show();
    }

    public interface MessageConfirmListener {
        public void onConfirm();

    }

    public void initView() {

        // getIdentifier returns 0 when no such id exists. A divider found on the window is given a
        // transparent colour, and a missing one is skipped.
        int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = this.findViewById(dividerID);
        if (divider != null) {
            divider.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }
        View root = View.inflate(context, R.layout.custom_dialog, null);
        // With back presses and outside touches disabled, the confirm button is the only thing in
        // this dialog that closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The window background is made transparent, so the dialog's visible shape comes only from
        // the inflated layout.
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(root);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Uses 75% of the screen width; for example, 1080 pixels gives 810.
        lp.width = (int) (d.widthPixels * 0.75);
        window.setAttributes(lp);

        TextView titleView = (TextView) root.findViewById(R.id.dialog_title);
        TextView messageView = (TextView) root.findViewById(R.id.dialog_message);
        TextView confirmView = (TextView) root.findViewById(R.id.btn_comfirm);

        if (!title.equals("")) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // An empty message leaves whatever text the layout defines visible.
        if (!message.equals("")) {
            messageView.setText(message);
        }
        confirmView.setText(confirmText);
        confirmView.setOnClickListener(new ConfirmClickListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private class ConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_comfirm:
                    dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Behaves exactly like showMessage: no listener is attached.
     */
    public static void show3(Context context, int title, int message) {
        showMessage(context, title, message);
    }
}
