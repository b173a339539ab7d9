/*
 * Shows a dialog-styled menu of up to four text buttons and reports which one was tapped. The
 * caller creates it with newInstance, flags each wanted button and its label through the
 * setshowMenuBtn setters, attaches a MenuClickListener, then shows it. onCreateView reads those
 * flags and labels once, when the view is built, so setters called after that point do not change
 * the displayed menu. Every tap, whether on a button or on the root view, dismisses the dialog.
 */
package com.talletia.rs.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseLogDialogFragment;

/**
 * 通用弹出菜单组件
 */
public class CommonPopupWindow extends BaseLogDialogFragment {
    /**
     * Optional; while it is null, taps only dismiss the dialog.
     */
    private MenuClickListener listener;
    /**
     * Each showMenuBtn flag pairs with the text field after it. The matching setter sets both
     * together, and nothing in this class clears them again.
     */
    private boolean showMenuBtn1;
    private String text1;
    private boolean showMenuBtn2;
    private String text2;
    private boolean showMenuBtn3;
    private String text3;
    private boolean showMenuBtn4;
    private String text4;

    public static CommonPopupWindow newInstance() {
        CommonPopupWindow fragment = new CommonPopupWindow();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the given popup under the fragment tag "choosePic". Any configured menu can be shown
     * this way, not only picture choices.
     */
    public static void showPicChooseDialog(
            CommonPopupWindow popupWindow,
            AppCompatActivity activity) {
        popupWindow.show(activity.getSupportFragmentManager(), "choosePic");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // setStyle only takes effect before the dialog is built, which is why it is called here in
        // onCreate rather than later.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTranslateTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_popupwindow, container, false);

        TextView tv_menu01 = (TextView) view.findViewById(R.id.tv_menu01);
        TextView tv_menu02 = (TextView) view.findViewById(R.id.tv_menu02);
        TextView tv_menu03 = (TextView) view.findViewById(R.id.tv_menu03);
        TextView tv_menu04 = (TextView) view.findViewById(R.id.tv_menu04);

        // Only flagged buttons are made visible and given their label; an unflagged button keeps
        // the visibility and text from the layout.
        if (showMenuBtn1) {
            tv_menu01.setVisibility(View.VISIBLE);
            tv_menu01.setText(text1);
        }

        if (showMenuBtn2) {
            tv_menu02.setVisibility(View.VISIBLE);
            tv_menu02.setText(text2);
        }

        if (showMenuBtn3) {
            tv_menu03.setVisibility(View.VISIBLE);
            tv_menu03.setText(text3);
        }

        if (showMenuBtn4) {
            tv_menu04.setVisibility(View.VISIBLE);
            tv_menu04.setText(text4);
        }

        // The dialog is dismissed before the callback runs, and the callback is skipped when no
        // listener has been set.
        tv_menu01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onMenuBtn1Click();
            }
        });

        tv_menu02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onMenuBtn2Click();
            }
        });

        tv_menu03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onMenuBtn3Click();
            }
        });

        tv_menu04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onMenuBtn4Click();
            }
        });

        // A tap on the root layout outside the button views closes the menu without calling any
        // listener method.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    /**
     * This can be called before or after show, because each click handler reads the field at tap
     * time.
     */
    public void setOnButtonClickListener(MenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * Example: calling setshowMenuBtn1 with "Camera" and then setshowMenuBtn3 with "Album" shows
     * rows one and three, and a tap on the second of those calls onMenuBtn3Click.
     */
    public void setshowMenuBtn1(String text) {
        showMenuBtn1 = true;
        this.text1 = text;
    }

    public void setshowMenuBtn2(String text) {
        showMenuBtn2 = true;
        this.text2 = text;
    }

    public void setshowMenuBtn3(String text) {
        showMenuBtn3 = true;
        this.text3 = text;
    }

    public void setshowMenuBtn4(String text) {
        showMenuBtn4 = true;
        this.text4 = text;
    }

    /**
     * Each callback matches the button at the same position, one to one.
     */
    public interface MenuClickListener {
        void onMenuBtn1Click();

        void onMenuBtn2Click();

        void onMenuBtn3Click();

        void onMenuBtn4Click();
    }
}
