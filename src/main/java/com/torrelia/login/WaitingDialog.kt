/*
 * Shows a non-cancelable waiting dialog with an optional message, managed through static helpers
 * that all look up one fragment tag. show() removes any existing instance synchronously and adds a
 * fresh one from newInstance, so the view is inflated again with the new message; dismiss()
 * removes it the same way, and isDialogShowing reports visibility. The message travels in the
 * argument bundle and is read lazily when the view is bound. Back key releases are passed to the
 * host activity when it implements WaitingDialogListener.
 */
package com.torrelia.login

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.torrora.android.sdk.R

class WaitingDialog : DialogFragment() {

    companion object {

        /**
         * Also used as the fragment tag, so every helper finds the dialog only through this value.
         */
        private const val TAG = "GSWaitingDialog"

        private const val ARG_MESSAGE = "arg_message"

        fun newInstance(message: String?): WaitingDialog {
            return WaitingDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_MESSAGE, message)
                }
            }
        }

        /**
         * Returns false for a null, finishing or destroyed activity; otherwise true only when the
         * fragment under TAG is a WaitingDialog that is currently visible.
         */
        fun isDialogShowing(activity: FragmentActivity?): Boolean {
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return false
            }
            val dialog = activity.supportFragmentManager.findFragmentByTag(TAG)
            return dialog != null && dialog is WaitingDialog && dialog.isVisible
        }

        fun dismiss(activity: FragmentActivity?) {
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            val fm = activity.supportFragmentManager
            val fragment = fm.findFragmentByTag(TAG)
            if (fragment is WaitingDialog) {
                // Committing with state loss avoids a throw after state is saved, and
                // executePendingTransactions applies the removal at once rather than later.
                fm.beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss()
                fm.executePendingTransactions()
            }
        }

        fun show(activity: FragmentActivity?, message: String?) {
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            val fm = activity.supportFragmentManager
            val existing = fm.findFragmentByTag(TAG)
            if (existing is WaitingDialog) {
                // 重建 Dialog，从而重新执行 onCreateView
                val new = newInstance(message)

                // 先移除旧 dialog
                fm.beginTransaction()
                    .remove(existing)
                    .commitAllowingStateLoss()
                // Flushing before the new show keeps the old and new instances from being
                // registered under TAG together.
                fm.executePendingTransactions()

                // 再显示新 dialog
                new.show(fm, TAG)
                return;
            }
            // 不存在就是正常首次 show
            newInstance(message).show(fm, TAG)
        }
    }

    interface WaitingDialogListener {
        fun onBackPressed()
    }

    private val message: String? by lazy {
        // Missing arguments or a null message give an empty message, which bindMessage hides.
        arguments?.getString(ARG_MESSAGE) ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置透明背景
        setStyle(STYLE_NO_TITLE, R.style.DialogTransparentStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.hw_dialog_prompt_waiting, container, false)

        // 预先设置背景
        applyBackground(view)

        bindMessage(view)

        // 不可取消
        isCancelable = false

        // 处理返回键
        setupKeyListener()

        return view
    }

    private fun bindMessage(view: View) {
        val tvMsg = view.findViewById<TextView>(R.id.tv_msg)
        // Null and empty both hide the text view with GONE, so it takes no space in the layout.
        if (message.isNullOrEmpty()) {
            tvMsg.visibility = View.GONE
        } else {
            tvMsg.text = message
            tvMsg.visibility = View.VISIBLE
        }
    }

    /**
     * 设置容器背景（放在 view 上，不要放到 TextView 上）
     */
    private fun applyBackground(view: View) {
        // resources and requireContext need the fragment to be attached, so an unattached fragment
        // skips the background.
        if (!isAdded) return

        // Looks up the drawable by name at runtime; 0 means none exists, so the layout keeps its
        // own background.
        val id = resources.getIdentifier(
            "sdk_waiting_bg",
            "drawable",
            requireContext().packageName
        )

        if (id != 0) {
            view.findViewById<View>(R.id.ll_waiting).apply {
                setBackgroundResource(id)
            }
        }
    }

    /**
     * 设置按键监听，处理返回键
     */
    private fun setupKeyListener() {
        // Only ACTION_UP of the back key is passed on, and only to a host implementing
        // WaitingDialogListener; returning false leaves the event unconsumed, and isCancelable
        // false keeps back from closing the dialog.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && activity is WaitingDialogListener) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        Log.d(TAG, "Back key pressed")
                        (activity as WaitingDialogListener).onBackPressed()
                    }
                }
            }
            false
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            Log.d(TAG, "show dialog")
            // An already added instance is removed and flushed first, because adding an attached
            // fragment again would fail.
            if(isAdded) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss()
                manager.executePendingTransactions() // 确保立即执行
            }

            // 提交 show 事务
            super.show(manager, tag)
        } catch (e: Exception) {
            // Any exception, such as committing after state is saved, is logged and swallowed, so
            // the caller gets neither an error nor a dialog.
            Log.e(TAG, "Failed to show WaitingDialog", e)
        }
    }
}
