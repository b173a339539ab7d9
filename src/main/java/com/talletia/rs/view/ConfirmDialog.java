/*
 * Shows a modal confirmation dialog with a title, a message, a confirm button and an optional
 * cancel button. A constructor or one of the static show helpers stores the texts, the two
 * callbacks and the showCancel flag. show() then leads to onCreate, which calls initView to
 * inflate the layout and apply those values. One shared click handler dismisses the dialog and
 * then runs the callback for the button that was pressed. Back presses and outside touches do not
 * close it; only the buttons do.
 */
package com.talletia.rs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talletia.rs.R;

public class ConfirmDialog extends Dialog {

    private String title = "";
    private String detail = "";
    private String confirmText;
    private String cancelText;
    private ConfirmCallback confirmCallback;
    private Context context;
    private Boolean showCancel;
    private CancelListener cancelCallback;


    /**
     * Takes string resource ids. An id of zero or below leaves that text empty, and initView then
     * hides its view. In both constructors the button labels come from the shared confirm and
     * cancel strings.
     */
    public ConfirmDialog(Context context, int title, int detail,
            ConfirmCallback confirmCallback, Boolean showCancel, CancelListener cancelCallback) {
        super(context);
        this.context = context;
        if (title > 0) {
            this.title = context.getResources().getString(title);
        }
        if (detail > 0) {
            this.detail = context.getResources().getString(detail);
        }

        confirmText = context.getResources().getString(R.string.common_confirm);
        cancelText = context.getResources().getString(R.string.common_cancel);
        this.confirmCallback = confirmCallback;
        this.showCancel = showCancel;
        this.cancelCallback = cancelCallback;
    }

    /**
     * Works like the resource-id constructor but keeps the given strings as they are. An empty
     * string hides the matching view.
     */
    public ConfirmDialog(Context context, String title, String detail,
            ConfirmCallback confirmCallback, Boolean showCancel, CancelListener cancelCallback) {
        super(context);
        this.context = context;
        this.title = title;
        this.detail = detail;
        confirmText = context.getResources().getString(R.string.common_confirm);
        cancelText = context.getResources().getString(R.string.common_cancel);
        this.confirmCallback = confirmCallback;
        this.showCancel = showCancel;
        this.cancelCallback = cancelCallback;
    }

    /**
     * Information-only form: there is no cancel button and no callback, so confirm just closes the
     * dialog.
     */
    public static void showMessage(Context context, int title, int detail) {
        ConfirmDialog dialog = new ConfirmDialog(context, title, detail, null, false, null);
        dialog.show();
    }

    /**
     * Shows both buttons. Either callback may be null, and that button then only dismisses the
     * dialog.
     */
    public static void showWithActions(Context context, int title, int detail,
            ConfirmCallback confirmCallback, CancelListener cancelCallback) {
        ConfirmDialog dialog = new ConfirmDialog(context, title, detail, confirmCallback, true,
                cancelCallback);
        dialog.show();
    }

    public static void showWithText(Context context, String title, String detail,
            ConfirmCallback confirmCallback, CancelListener cancelCallback) {
        ConfirmDialog dialog = new ConfirmDialog(context, title, detail, confirmCallback, true,
                cancelCallback);
        dialog.show();
    }

    public interface ConfirmCallback {
        // 对话框被确定时调用的回调，这个方法是由对话框关闭之后调用的方法
        // 使用者需要在这个方法实现逻辑
        public void doConfirm();

    }

    public interface CancelListener {
        public void doCancel();

    }

    /**
     * Must run from onCreate, because requestWindowFeature only works before the content view is
     * set and the views exist only after setContentView. The inflated layout has to provide the
     * title, detail, confirm, cancel and vLine ids.
     */
    public void initView() {
        // 去掉系统默认的title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.common_dialog, null);
        setContentView(view);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView titleView = (TextView) view.findViewById(R.id.common_dialog_title);
        TextView detailView = (TextView) view.findViewById(R.id.common_dialog_detail);
        TextView confirmView = (TextView) view.findViewById(R.id.common_dialog_confirm);
        TextView cancelView = (TextView) view.findViewById(R.id.common_dialog_cancel);

        // This divider is hidden together with the cancel button, so no stray line is left beside
        // a lone confirm button.
        View vLineView = view.findViewById(R.id.vLine);
        // 当不展示取消按钮时，则隐藏View
        if (!showCancel) {
            cancelView.setVisibility(View.GONE);
            vLineView.setVisibility(View.GONE);
        }

        if (!title.equals("")) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!detail.equals("")) {
            detailView.setText(detail);
        } else {
            detailView.setVisibility(View.GONE);
        }

        confirmView.setText(confirmText);
        cancelView.setText(cancelText);
        // Both buttons share one handler class, which tells them apart by view id.
        confirmView.setOnClickListener(new ButtonClickListener());
        cancelView.setOnClickListener(new ButtonClickListener());

        /*
         * 获取对话框，并设置相关样式
         */
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕解析度。
        // For example, a screen 1080 pixels wide gives a dialog 864 pixels wide; the cast drops
        // any fraction.
        lp.width = (int) (d.widthPixels * 0.8); // 设置dialog的宽度为屏幕宽度的80%
        dialogWindow.setAttributes(lp);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // 点击的是确定按钮,关闭对话框，并执行回调函数
                case R.id.common_dialog_confirm:
                    // Because dismiss comes first, the callback runs while the dialog is already
                    // closing.
                    dismiss();
                    if (confirmCallback != null) {
                        confirmCallback.doConfirm();
                    }
                    break;
                // Cancel dismisses the dialog and runs the cancel callback if there is one. It
                // then reaches default, which does nothing more.
                case R.id.common_dialog_cancel:
                    dismiss();
                    if (cancelCallback != null) {
                        cancelCallback.doCancel();
                    }
                default:
                    break;
            }
        }

    }


}
