/*
 * Template base for login fragments: onCreateView inflates getLayoutId() and hands the view to
 * onViewInflated, then onViewCreated calls setupViews, so subclasses bind views before configuring
 * them. showLoading and hideLoading post WaitingDialog calls to the UI thread and log any failure
 * instead of throwing it.
 */
package com.torrelia.login

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseFragment : BackPressFragment(), Checkable {

    abstract fun getLayoutId(): Int

    abstract fun onViewInflated(view: View)

    abstract fun setupViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutId(), container, false)
        onViewInflated(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun showLoading(msg: String? = null) {
        // Skips when a dialog is already showing for this activity, so repeated calls do not stack
        // dialogs; requireActivity throws if the fragment is detached.
        if (WaitingDialog.isDialogShowing(requireActivity())) return
        requireActivity().runOnUiThread {
            showLoadingOnUi(msg)
        }
    }

    fun hideLoading() {
        requireActivity().runOnUiThread {
            dismissLoadingOnUi()
        }
    }

    private fun showLoadingOnUi(msg: String?) {
        kotlin.runCatching {
            WaitingDialog.show(requireActivity(), msg)
        }.onFailure {
            Log.e("BaseFragmentV2", "showLoading ${it.message}")
        }
    }

    private fun dismissLoadingOnUi() {
        kotlin.runCatching {
            WaitingDialog.dismiss(requireActivity())
        }.onFailure {
            Log.e("BaseFragmentV2", "dismissLoading ${it.message}")
        }
    }
}
