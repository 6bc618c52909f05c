/*
 * Shows and hides one shared progress dialog from any thread by posting the work to the main
 * looper. showProgress remembers the caller's context in mcontext and creates the dialog. dismiss
 * later compares that context with the dialog's base context before it closes the dialog. Both
 * methods share static fields, so a newer showProgress call replaces the context and dialog that
 * dismiss will check.
 */
package com.qk.unity.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;

public class LoadingTool {

    private static Context mcontext;
    private static ProgressDialog progressDialog;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());


    public static void showProgress(final Context context){
        if (context == null) {
            return;
        }
        // Set before the post, so a dismiss posted after this call compares against this context.
        mcontext = context;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A dialog still showing from an earlier call is closed first, so only one is left
                // on screen and dismiss can reach it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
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
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        // only dismiss when the dialog belongs to the context that showed it
                        if (progressDialog.getContext() instanceof ContextThemeWrapper
                                && ((ContextThemeWrapper) progressDialog.getContext()).getBaseContext() == mcontext) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (IllegalArgumentException e){
                    // If a call in the try throws IllegalArgumentException, the dialog is
                    // dismissed again without the context check.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e) {
                    LogUtil.log("progress dismiss exception:" + e.getMessage());
                    return;
                }finally {
                    // Runs on every path, including the return above, so the next showProgress
                    // starts from an empty field.
                    progressDialog = null;
                }
            }
        });
    }
}
