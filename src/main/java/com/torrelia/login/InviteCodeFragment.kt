/*
 * Shows a screen for entering an invite code and passes the code to the hosting Context when that
 * Context implements ShareCallback. The host is captured weakly in onAttach, and submit, back and
 * the exit button all go through it. The back press and the exit button ask the host to dismiss.
 * Input is filtered and capped at 100 characters, and a text watcher toggles the clear button and
 * the submit state. Results named action.active_invite_code arrive through an EventBus handler on
 * the main thread and are shown as toasts.
 */
package com.torrelia.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

class InviteCodeFragment : BackPressFragment() {
    private var codeInput: EditText? = null
    private var clearButton: ImageView? = null
    /**
     * Held weakly so the fragment does not keep its host alive. It stays null when the host is not
     * a ShareCallback, and then submit and back reach no callback.
     */
    private var listenerRef: WeakReference<ShareCallback?>? = null

    private fun onClearClick(view: View) {
        codeInput?.setText("")
    }

    private fun onSubmitClick(view: View) {
        val code = codeInput?.text.toString()
        // Empty input is ignored; any other code goes to the host's onShareError.
        if (TextUtils.isEmpty(code)) {
            return
        }
        listenerRef?.get()?.onShareError(code)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ShareCallback) {
            listenerRef = WeakReference<ShareCallback?>(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.hw_fragment_invite_code, container, false)
        initViews(rootView)
        return rootView
    }

    /**
     * Handles only results named action.active_invite_code. A successful result shows the shared
     * success string, and a failed one shows result.data as the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(result: ApiResult?) {

        if (result != null && "action.active_invite_code" == result.name) {
            if (result.success) {
                ToastUtil.showToastRes(requireActivity(), R.string.gs_common_msg_success);
            } else {
                ToastUtil.showToast(requireActivity(), result.data);
            }
        }
    }

    private fun initViews(rootView: View) {
        codeInput = rootView.findViewById<EditText>(R.id.et_code)
        clearButton = rootView.findViewById<ImageView>(R.id.iv_clear)
        val btnSubmit: TextView? = rootView.findViewById<TextView>(R.id.tv_submit)
        val btnClose: View? = rootView.findViewById<View>(R.id.ib_exit)
        btnClose?.setOnClickListener { view -> onExitClick(view) }
        btnSubmit?.setOnClickListener { view -> onSubmitClick(view) }
        // The code filter runs first, then the 100-character length cap.
        codeInput?.setFilters(
            arrayOf<InputFilter>(
                InputFilters.createCodeFilter(),
                InputFilter.LengthFilter(100)
            )
        )
        clearButton?.setOnClickListener { view -> onClearClick(view) }
        codeInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // The clear button is shown only while there is text; submitting needs at least 4 characters
                val isEmptyText = "" == editable?.toString()
                if (!isEmptyText) {
                    clearButton?.setVisibility(View.VISIBLE)
                } else {
                    clearButton?.setVisibility(View.GONE)
                }

                // For example, three characters keep submit disabled and four enable it.
                btnSubmit?.setEnabled(editable != null && editable.length >= 4)
            }
        })
    }

    /**
     * Returns true whether or not a callback is attached, and notifies the host's onDismiss when
     * there is one.
     */
    override fun onBackPressed(): Boolean {
        val shareCallback = listenerRef?.get()
        shareCallback?.onDismiss()
        return true
    }

    private fun onExitClick(view: View) {
        this.onBackPressed()
    }

}
