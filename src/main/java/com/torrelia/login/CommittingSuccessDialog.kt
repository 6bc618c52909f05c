/*
 * Shows a titleless success popup with the text passed to show, and closes it by itself two
 * seconds later. Callers use showCommitting to register a Listener before showing. onDismiss then
 * notifies that listener however the dialog closes. The message is kept in a field rather than in
 * the fragment arguments, so it can only be set through show.
 */
package com.torrelia.login

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.torrora.android.sdk.R

/**
 * 提交成功提示弹窗
 */
class CommittingSuccessDialog() : DialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): CommittingSuccessDialog {
            val frag = CommittingSuccessDialog()
            return frag
        }
    }

    /**
     * 弹窗消失回调
     */
    interface Listener {

        fun onDismissed()

    }

    /**
     * Set only by showCommitting. If plain show is called instead, it stays null and no dismissal
     * callback fires.
     */
    private var listener: Listener? = null
    private var message: String? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.hw_activityDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.qg_view_modify_success, container, false)
        // Messages longer than 20 characters are cut to the first 20 plus "...", so a 25-character
        // message shows 20 characters followed by the dots. A null message leaves the layout's own
        // text in place.
        view.findViewById<TextView>(R.id.qg_txt_dialog_commit)?.apply {
            message?.let { msg ->
                text = if (msg.length > 20) {
                    msg.substring(0, 20) + "..."
                } else {
                    msg
                }
            }
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed()
    }

    /**
     * The tag parameter is used as the message text. The fragment is always added under the fixed
     * tag "CommittingSuccessFragment".
     */
    override fun show(manager: FragmentManager, text: String?) {
        message = text
        super.show(manager, "CommittingSuccessFragment")
        // The timed close uses dismissAllowingStateLoss, so it still runs if the host has already
        // saved its state.
        handler.postDelayed({ dismissDialog() }, 2000L)
    }

    private fun dismissDialog() {
        dismissAllowingStateLoss()
    }

    fun showCommitting(manager: FragmentManager, text: String?, listener: Listener?) {
        this.listener = listener
        show(manager, text)
    }
}
