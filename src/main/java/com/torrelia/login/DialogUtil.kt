/*
 * Builds modal dialogs from the SDK's layouts: a two-button confirm dialog and a one-button
 * notice. Each call creates its own Dialog and blocks cancellation by back press or outside touch.
 * Its buttons are wired to private handlers that dismiss the dialog first and then forward to an
 * optional callback, so the dialog is already closed when caller code runs.
 */
package com.torrelia.login

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.torrora.android.sdk.R

object DialogUtil {
    fun showConfirmDialog(context: Context, title: String, message: String, callback: DialogCallback?) {
        val layout: View = LayoutInflater.from(context).inflate(R.layout.qg_base_dialog, null)
        val txtTitle: TextView = layout.findViewById<TextView>(R.id.dialog_txt_title)
        val txtMsg: TextView = layout.findViewById<TextView>(R.id.dialog_txt_message)
        val leftBtn: Button = layout.findViewById<Button>(R.id.dialog_left_btn)
        val rightBtn: Button = layout.findViewById<Button>(R.id.dialog_right_btn)

        txtTitle.setText(title)
        txtMsg.setText(message)

        val dialog: Dialog = Dialog(context, R.style.hw_activityDialog)
        dialog.setContentView(layout)
        // With cancellation off, the buttons are the only way to close the dialog.
        dialog.setCancelable(false)

        leftBtn.setOnClickListener { v: View? -> onLeftClick(dialog, callback, v) }
        rightBtn.setOnClickListener { v: View? -> onRightClick(dialog, callback, v) }
        dialog.show()
    }

    /**
     * Dismissal happens whether or not a callback exists. With a null callback, a click simply
     * closes the dialog.
     */
    private fun onRightClick(dialog: Dialog, callback: DialogCallback?, v: View?) {
        dialog.dismiss()
        if (callback != null) {
            callback.onRightClick()
        }
    }

    private fun onLeftClick(dialog: Dialog, callback: DialogCallback?, v: View?) {
        dialog.dismiss()
        if (callback != null) {
            callback.onLeftClick()
        }
    }

    fun showSingleButtonDialog(context: Context, title: String, message: String, listener: View.OnClickListener?) {
        val layout: View = LayoutInflater.from(context).inflate(R.layout.qg_dialog_with_confirm, null)
        val txtTitle: TextView = layout.findViewById<TextView>(R.id.dialog_txt_title)
        val txtMessage: TextView = layout.findViewById<TextView>(R.id.dialog_txt_message)
        val leftBtn: Button = layout.findViewById<Button>(R.id.dialog_left_btn)

        // An empty title hides the title view instead of leaving a blank line. The confirm dialog
        // has no such check and always shows its title view.
        if (TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.GONE)
        } else {
            txtTitle.setVisibility(View.VISIBLE)
            txtTitle.setText(title)
        }
        txtMessage.setText(message)

        val dialog: Dialog = Dialog(context, R.style.hw_activityDialog)
        dialog.setContentView(layout)
        dialog.setCancelable(false)
        leftBtn.setOnClickListener { v: View? -> onSingleClick(dialog, listener, v) }
        dialog.show()
    }

    private fun onSingleClick(dialog: Dialog, listener: View.OnClickListener?, v: View?) {
        dialog.dismiss()
        if (listener != null) {
            // Forwards the clicked button view, so the listener receives the dialog's left button
            // as v.
            listener.onClick(v)
        }
    }

    /**
     * Dialog Listener
     */
    interface DialogCallback {
        /**
         * Called after dismissal when dialog_right_btn is tapped. onLeftClick does the same for
         * dialog_left_btn.
         */
        fun onRightClick()

        fun onLeftClick()
    }
}
