/*
 * Second confirmation screen for deleting the account. The confirm button is enabled only while
 * the typed text equals a fixed confirmation string resource. Pressing it shows loading and asks
 * TrashAccountPresenter to send the request. The presenter answers through the TrashCallback
 * methods, which hide loading, show a toast and then call the OnFinishListener. The cancel button
 * calls that listener directly.
 */
package com.torrelia.login

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl

/**
 * 注销账号二次确认
 */
class TrashAccountConfirmFragment(private val listener: OnFinishListener) : BasePresenterFragment<TrashAccountPresenter.TrashCallback, TrashAccountPresenter>(), TrashAccountPresenter.TrashCallback {


    companion object {


    }

    /**
     * Called once for whichever outcome happens first: cancel, success or failure. The host can
     * use it to close this screen.
     */
    fun interface OnFinishListener {

        fun onFinish()

    }

    override fun getLayoutId(): Int = R.layout.qg_fragment_trash_account_confirm

    override fun onViewInflated(view: View) {
        Log.d("GSTrashAccountConfirm", "initView")

        val trashBtn = view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)
        trashBtn?.setOnClickListener {
            onConfirmClick(it)
        }
        val cancelBtn = view.findViewById<Button>(R.id.hw_btn_destroy_account_no)
        cancelBtn?.setOnClickListener {
            onCancelClick(it)
        }
        // The button starts in whatever enabled state the layout gives it; only text edits change
        // it after that.
        view.findViewById<EditText>(R.id.et_input)?.addTextChangedListener(ConfirmInputWatcher(view))
    }

    class ConfirmInputWatcher(view: View) : TextWatcher {

        private val view: View

        init {
            this.view = view
        }

        override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {

        }

        /**
         * The whole text is compared exactly, including case and spaces, with the resource string
         * read from the SDK context. A null Editable disables the button.
         */
        override fun afterTextChanged(p0: Editable?) {
            p0?.apply {
                view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.apply {
                    isEnabled = p0.toString() == SDKImpl.getInstance().context.getString(R.string.hw_account_trash_content_confirm_input)
                }

            } ?: view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.apply {
                isEnabled = false
            }
        }
    }

    private fun onConfirmClick(view: View?) {
        showLoading()
        Log.d("GSTrashAccountConfirm", "request api")
        // The result comes back through onTrashSuccess or onTrashFailed, which both end the
        // loading state.
        presenter.requestTrashAccount()
    }

    private fun onCancelClick(view: View?) {
        listener.onFinish()
    }

    override fun onTrashSuccess() {
        hideLoading()
        // The toast and logout run only while the fragment has an activity. The finish callback
        // runs either way.
        activity?.let {
            ToastUtil.showToast(it, SDKImpl.getInstance().context.getString(R.string.hw_account_trash_success_content_1))
            SDKImpl.getInstance().logout(it)
        }
        listener.onFinish()
    }

    override fun onTrashFailed(code: Int, msg: String) {
        Log.d("GSTrashAccountConfirm", "trashAccountFail $msg")
        hideLoading()
        // Code 40082 sends the message to the HTML toast, so any markup in it is rendered. Other
        // codes show the message as plain text.
        if (code == 40082) {
            ToastUtil.showHtmlToast(requireActivity(), msg)
        } else {
            ToastUtil.showToast(requireActivity(), msg)
        }
        listener.onFinish()
    }

    /**
     * Left empty; the view wiring is done in onViewInflated.
     */
    override fun setupViews() {}

    override fun createPresenter(): TrashAccountPresenter {
        return TrashAccountPresenter(this)
    }

}
