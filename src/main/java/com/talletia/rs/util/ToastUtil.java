/*
 * Shows short or custom-length toasts. Every overload ends in showToast(context, text, duration),
 * and the resource-id form reads its text with getText, which keeps any styling.
 */
package com.talletia.rs.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, int stringId){
        showToast(context, context.getResources().getText(stringId), Toast.LENGTH_SHORT);
    }
    public static void showToast(Context context, CharSequence text){
        showToast(context, text, Toast.LENGTH_SHORT);
    }
    public static void showToast(Context context, CharSequence text, int duration){
        Toast.makeText(context, text, duration).show();
    }

    public static void showToastText(Context context, CharSequence text) {
        showToast(context, text);
    }
}
