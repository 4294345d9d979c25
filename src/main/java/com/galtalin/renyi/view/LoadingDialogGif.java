/*
 * Keeps at most one loading dialog showing a spinner, held in a static field. showLoading first
 * dismisses any earlier dialog. disDialog re-posts itself to the main thread when called from
 * another thread.
 */
package com.galtalin.renyi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.galtalin.renyi.R;

public class LoadingDialogGif {
    private static Dialog dialog;

    public static void showLoading(Context context) {
        disDialog();
        dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(true);
        dialog.show();
    }

    public static void disDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    disDialog();
                }
            });
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, for example after the user cancelled
        // it.
        dialog = null;
    }
}
