/*
 * Static UI helpers: spinner adapters, AlertDialogs and a decimal input limit for EditText. The
 * dialog overloads all lead to two private buildDialog methods, one taking a string-resource
 * message where 0 leaves the title or message out, and one taking a String message. Each dialog
 * gets an OK button with the caller's listener, and a Cancel button only when a negative listener
 * is passed. The int overloads that pass their own listener get a Cancel that just dismisses,
 * while the String overloads and the cancelable overload show OK only. Only the overload with a
 * cancelable flag can make a dialog closable by the back key.
 */
package com.talletia.rs.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.talletia.rs.R;

import java.util.Arrays;
import java.util.List;

public class UiHelper
{
    public static <T> ArrayAdapter<T> createAdapter(Context context, List<T> list)
    {
        // The list is handed to the adapter directly, using the app's own spinner item and
        // dropdown layouts.
        ArrayAdapter<T> dataAdapter = new ArrayAdapter<T>(context, R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        return dataAdapter;
    }

    public static <T> ArrayAdapter<T> createAdapter(Context context, T[] aArray)
    {
        // Arrays.asList gives a fixed-size list backed by the array, so the adapter's add or
        // remove would throw UnsupportedOperationException.
        List<T> list = Arrays.asList(aArray);
        return createAdapter(context, list);
    }

    /**
     * OK plus a Cancel that only dismisses; the dialog is not cancelable.
     */
    public static void showOkDialog(Context context, int title, int message, final DialogInterface.OnClickListener positiveClick)
    {
        buildDialog(context, title, message, null, positiveClick, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
    }

    /**
     * OK button only; the flag decides whether the back key or an outside touch closes the dialog.
     */
    public static void showOkDialog(Context context, int title, int message, final DialogInterface.OnClickListener positiveClick, boolean cancelable)
    {
        buildDialog(context, title, message, null, positiveClick, null, cancelable);
    }

    private static void buildDialog(Context context, int title, int message, View view,
            DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick)
    {
        buildDialog(context, title, message, view, positiveClick, negativeClick, false);
    }

    private static void buildDialog(Context context, int title, int message, View view,
            DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick,
            boolean cancelable)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 0 is the "no resource" value, so passing 0 leaves out the title or message.
        if (title != 0)
        {
            builder.setTitle(title);
        }
        if (message != 0)
        {
            builder.setMessage(message);
        }
        if (view != null)
        {
            builder.setView(view);
        }
        builder.setPositiveButton(R.string.dialog_ok, positiveClick);
        if (negativeClick != null)
        {
            builder.setNegativeButton(R.string.dialog_cancel, negativeClick);
        }
        // Unless cancelable, back key and outside touches do not close the dialog, so a button
        // press is the only way out.
        builder.setCancelable(cancelable);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Same as the titled version: OK plus a dismissing Cancel, but with no title.
     */
    public static void showOkDialog(Context context, int message, final DialogInterface.OnClickListener positiveClick)
    {
        buildDialog(context, 0, message, null, positiveClick, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

    }


    public static void showOkCancelDialog(Context context, int message, DialogInterface.OnClickListener
            positiveClick, DialogInterface.OnClickListener negativeClick)
    {
        buildDialog(context, 0, message, null, positiveClick, negativeClick);
    }

    /**
     * Shows a custom view under a title with no message, plus OK and a dismissing Cancel.
     */
    public static void showViewDialog(Context context, int title, final View view, final DialogInterface.OnClickListener positiveClick)
    {
        buildDialog(context, title, 0, view, positiveClick, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

    }

    /**
     * build dialog,and show
     *
     * @param context
     * @param title:         dialog title
     * @param view:          dialog contentview
     * @param positiveClick: listener for positive button
     */
    private static void buildDialog(Context context, int title, String message, View view,
            DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != 0)
        {
            builder.setTitle(title);
        }
        // Unlike the resource variant, the message is always set, and the dialog is always
        // non-cancelable.
        builder.setMessage(message);
        if (view != null)
        {
            builder.setView(view);
        }
        /**
         * add the positive button and its listener
         */
        builder.setPositiveButton(R.string.dialog_ok, positiveClick);
        if (negativeClick != null)
        {
            builder.setNegativeButton(R.string.dialog_cancel, negativeClick);
        }
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static void showOkDialog(Context context, String message, final DialogInterface.OnClickListener positiveClick)
    {
        buildDialog(context, 0, message, null, positiveClick, null);
    }

    public static void showOkCancelDialog(Context context, String message, DialogInterface.OnClickListener
            positiveClick, DialogInterface.OnClickListener negativeClick)
    {
        buildDialog(context, 0, message, null, positiveClick, negativeClick);
    }

    /*
    * EditText小数限定位数：小数点后最多4位，以小数点开头时补0，去掉多余的前导0
    *parma et editText input edittext
    */
    public static void addDecimalLimit(final EditText et)
    {
        et.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Example: "12.34567" has its dot at index 2 and a length of 8, so 8 - 1 - 2 = 5 >
                // 4 and the text is cut to "12.3456".
                if (s.toString().contains("."))
                {
                    if ((s.length() - 1 - s.toString().indexOf(".")) > 4)
                    {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 5);
                        // setText runs this watcher again; the rules leave text that is already
                        // valid unchanged, so the nested call stops at once.
                        et.setText(s);
                        et.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this matches only a lone "." and
                // turns it into "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals("."))
                {
                    s = "0" + s;
                    et.setText(s);
                    et.setSelection(2);
                }
                // Example: "05" starts with 0 and its second character is not ".", so the text is
                // reset to "0"; "0.5" passes unchanged.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1)
                {
                    if (!s.toString().substring(1, 2).equals("."))
                    {
                        et.setText(s.subSequence(0, 1));
                        et.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    /** A confirmation: the message, then the title; cancel only dismisses. */
    public static void showConfirmDialog(Context context, int message, int title, final DialogInterface.OnClickListener positiveClick)
    {
        showOkDialog(context, title, message, positiveClick);
    }

    public static void showConfirmDialog(Context context, int message, final DialogInterface.OnClickListener positiveClick)
    {
        showOkDialog(context, message, positiveClick);
    }
}
