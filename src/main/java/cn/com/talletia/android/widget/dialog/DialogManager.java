package cn.com.talletia.android.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import cn.com.talletia.android.common.log.Log;

/** The SDK's toasts and dialogs. */
public final class DialogManager {

    private static final String TAG = DialogManager.class.getSimpleName();

    private DialogManager() {
    }

    /** Click listener of a confirm/cancel dialog; the dialog is closed before either runs. */
    public abstract static class CommonOnClickListener {

        protected abstract void onConfirm(View view);

        protected abstract void onCancel(View view);
    }

    public static void showToast(Context context, String text) {
        if (context == null || text == null) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static AlertDialog showInfoDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) return null;
        return new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * A dialog with a confirm and a cancel button. The two numbers are the button weights of the
     * original layout and do not change this plain dialog.
     */
    public static AlertDialog showConfirmCancelDialog(Activity activity, String title, String subTitle, String message,
            String okText, String cancelText, int okWeight, int cancelWeight, final CommonOnClickListener listener) {
        if (activity == null || activity.isFinishing()) return null;
        try {
            return new AlertDialog.Builder(activity).setTitle(title)
                    .setMessage(subTitle == null ? message : subTitle + "\n" + message)
                    .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) listener.onConfirm(null);
                        }
                    })
                    .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) listener.onCancel(null);
                        }
                    }).show();
        } catch (Exception e) {
            Log.w(TAG, "showConfirmCancelDialog error", e);
            return null;
        }
    }
}
