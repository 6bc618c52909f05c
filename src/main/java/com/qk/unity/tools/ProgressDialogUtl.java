/*
 * Shows and hides a progress dialog by posting both actions to the main looper, so callers may use
 * any thread. The dialog is kept in one static field that both methods share.
 */
package com.qk.unity.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ProgressDialogUtl {

    private static ProgressDialog progressDialog;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());


    public static void showProgress(final Context context){
        if (context == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        });
    }

    public static void dismiss(){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing happens when no dialog has been shown or it was already closed, so extra
                // dismiss calls do no harm.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }
}
