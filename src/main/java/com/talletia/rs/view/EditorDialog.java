/*
 * Shows a dialog with an optional title, one editable field prefilled with content and a hint, and
 * a single OK button. The constructor stores the texts, and initView applies them when onCreate
 * runs. The OK click dismisses the dialog and then calls the listener given to setConfirmListener,
 * which can read the typed text through getInput. Back presses and outside touches also close this
 * dialog, and that path never calls the listener.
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
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.rs.R;

public class EditorDialog extends Dialog {

    private String title = "";
    private String content = "";
    private String hint = "";
    private String confirmText;
    private Context context;
    private TextView confirmView;
    private TextView titleView;
    private EditText inputView;
    private EditConfirmListener confirmListener;

    public EditorDialog(Context context, String title, String content, String hint) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.hint = hint;
        confirmText = context.getResources().getString(R.string.dialog_ok);

    }

    public interface EditConfirmListener {
        public void onConfirm();

    }

    /**
     * Runs from onCreate, so the view fields it fills stay null until the dialog has been shown
     * once.
     */
    public void initView() {
        // 去掉系统默认的title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.common_dialog_editor, null);
        setContentView(view);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        titleView = (TextView) view.findViewById(R.id.common_dialog_title);
        inputView = (EditText) view.findViewById(R.id.common_dialog_detail);
        confirmView = (TextView) view.findViewById(R.id.common_dialog_confirm);

        if (!title.equals("")) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        inputView.setText(content);
        // A hint shows only while the field is empty, so it is seen only when content is empty or
        // the user clears the text.
        inputView.setHint(hint);
        confirmView.setText(confirmText);
        confirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }

            }
        });

        /*
         * 获取对话框，并设置相关样式
         */
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕解析度。
        lp.width = (int) (d.widthPixels * 0.8); // 设置dialog的宽度为屏幕宽度的80%
        dialogWindow.setAttributes(lp);

    }

    /**
     * Can be called before or after show, because the click handler reads this field when the
     * click happens.
     */
    public void setConfirmListener(EditConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Needs initView to have run; before the first show, inputView is null. After dismiss the
     * field still refers to the same EditText, so the confirm listener can call this method.
     */
    public String getInput() {
        return inputView.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

}
