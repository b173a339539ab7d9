/*
 * Shows a paged text dialog with a title, scrollable content, a close icon and previous/next
 * buttons. The constructor stores the title, the content and the starting state of the previous
 * button. show() leads to onCreate, and initView builds the views and wires the clicks. Previous
 * and next only notify the listener and leave the dialog open, so the listener handles paging by
 * calling setTitleText and setContentText; close dismisses the dialog and then calls onClose.
 * These setters touch the views, so they work only after the dialog has been shown.
 */
package com.talletia.rs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;

public class PageDialog<T> extends Dialog {
    private String title;
    private String content;
    private Context context;
    private PageListener listener;
    private ImageView closeButton;
    private TextView titleView;
    private TextView contentView;
    private View buttonLayout;
    private Button prevButton;
    private Button nextButton;
    private boolean prevEnabled = true;
    /**
     * Read only inside initView, so setShowButtons takes effect only if it is called before the
     * first show.
     */
    private boolean showButtons = true;

    public interface PageListener {

        public void onPrevious();

        public void onNext();

        public void onClose();
    }

    /**
     * Passing 0 as themeResId, as the other constructor does, gives the default dialog theme.
     */
    public PageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * title and content must not be null, because initView compares them with the empty string.
     */
    public PageDialog(Context context, String title, String content, boolean prevEnabled) {
        this(context, 0);
        this.context = context;
        this.title = title;
        this.content = content;
        this.prevEnabled = prevEnabled;

    }

    /**
     * Must run from onCreate, because the no-title feature has to be requested before
     * setContentView.
     */
    private void initView() {
        // 去掉系统默认的title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_page, null);
        setContentView(view);


        setCancelable(false);
        setCanceledOnTouchOutside(false);

        /*
         * 获取对话框，并设置相关样式
         */
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕解析度。
        lp.width = (int) (d.widthPixels * 0.8); // 设置dialog的宽度为屏幕宽度的80%
        dialogWindow.setAttributes(lp);

        closeButton = (ImageView) view.findViewById(R.id.iv_dialog_page_close);
        titleView = (TextView) view.findViewById(R.id.tv_dialog_page_title);
        contentView = (TextView) view.findViewById(R.id.tv_dialog_page_content);
        // Lets long content scroll inside the TextView itself.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        buttonLayout = view.findViewById(R.id.ll_dialog_page_btnlayout);
        prevButton = (Button) view.findViewById(R.id.btn_dialog_page_previous);
        nextButton = (Button) view.findViewById(R.id.btn_dialog_page_next);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so onClose runs while the dialog is already closing.
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrevious();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNext();
                }
            }
        });

        // An empty title or content keeps the layout's default text.
        if (!title.equals("")) {
            titleView.setText(title);
        }
        if (!content.equals("")) {
            contentView.setText(content);
        }

        prevButton.setClickable(prevEnabled);
        prevButton.setEnabled(prevEnabled);
        // Only the disabled colour is set here. An enabled button keeps the layout's colour until
        // setPrevEnabled changes it.
        if (!prevEnabled) {
            prevButton.setTextColor(context.getResources().getColor(R.color.common_text_aaa));
        }
        if (showButtons) {
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setShowButtons(boolean show) {
        showButtons = show;
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    /**
     * Needs initView to have run, because prevButton is null until the dialog is shown. Enabling
     * sets the white colour, and disabling sets the aaa colour.
     */
    public void setPrevEnabled(boolean enabled) {
        prevButton.setClickable(enabled);
        prevButton.setEnabled(enabled);
        if (enabled) {
            prevButton.setTextColor(context.getResources().getColor(R.color.common_text_white));
        } else {
            prevButton.setTextColor(context.getResources().getColor(R.color.common_text_aaa));
        }
    }

    /**
     * Follows the same rule as setPrevEnabled. initView never changes the next button, so it
     * starts in whatever state the layout gives it.
     */
    public void setNextEnabled(boolean enabled) {
        nextButton.setClickable(enabled);
        nextButton.setEnabled(enabled);
        if (enabled) {
            nextButton.setTextColor(context.getResources().getColor(R.color.common_text_white));
        } else {
            nextButton.setTextColor(context.getResources().getColor(R.color.common_text_aaa));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

}
