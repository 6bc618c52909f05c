/*
 * Asks the user to confirm destroying the account and reports the answer through DestroyListener.
 * When the product config's trashTime is positive, the yes button hides this fragment's root and
 * opens a second, non-cancelable Dialog built from the same layout, whose text states trashTime.
 * From then on, only that dialog's buttons reach the listener. With trashTime zero or below, yes
 * confirms at once.
 */
package com.torrelia.login

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl

class DestroyAccountDialog(private val listener: DestroyListener) : BaseFragment() {

    private var rootView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.qg_fragment_trash_account

    }

    override fun onViewInflated(root: View) {
        rootView = root.findViewById(R.id.ll_root)
        val yesView = root.findViewById<Button>(R.id.hw_btn_destroy_account_yes)
        yesView?.setOnClickListener {
            if (UserDataManager.initData.productConfig.trashTime > 0) {
                rootView?.visibility = View.GONE
                showTrashDialog(requireActivity(), UserDataManager.initData.productConfig.trashTime)
            }else{
                listener.onConfirm()
            }
        }

        val noView = root.findViewById<Button>(R.id.hw_btn_destroy_account_no)
        noView?.setOnClickListener {
            listener.onCancel()
        }
    }

    /**
     * Inflates a fresh copy of the layout instead of reusing the fragment's views. Both buttons
     * dismiss the dialog before calling the listener, and setCancelable(false) means back or an
     * outside tap cannot close it without a choice.
     */
    private fun showTrashDialog(ctx: Context, trashTime: Int) {
        val view = LayoutInflater.from(ctx)
            .inflate(R.layout.qg_fragment_trash_account, null)
        val contentView = view.findViewById<TextView>(R.id.tv_content)
        val yesButton = view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)
        val noButon = view.findViewById<Button>(R.id.hw_btn_destroy_account_no)
        contentView?.let {
            val tip = SDKImpl.getInstance().context.getString(R.string.trash_time_tips)
            // trashTime fills the format placeholder of the trash_time_tips string.
            it.text = String.format(tip, trashTime)
        }
        val dialog = Dialog(ctx, R.style.hw_activityDialog)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        yesButton.setOnClickListener {
            dialog.dismiss()
            listener.onConfirm()

        }
        noButon.setOnClickListener {
            dialog.dismiss()
            listener.onCancel()
        }
        dialog.show()
    }

    override fun setupViews() {
    }

    interface DestroyListener {

        fun onConfirm()
        fun onCancel()
    }

    override fun onBackPressed(): Boolean {
        return false
    }


}
