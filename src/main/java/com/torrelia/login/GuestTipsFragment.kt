/*
 * Shows a tips screen for guest users, with continue, register and tomato-register actions
 * forwarded to an optional TipsListener. A checkbox controls whether the tips appear again. The
 * choice is stored in the "information" SharedPreferences under guestTipsShow: onStop writes it,
 * and isTipsShown reads it. The read defaults to true, so the tips keep showing until the user
 * opts out.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.torrora.android.sdk.R

class GuestTipsFragment : BackPressFragment() {

    private var text = ""
    private var continueView: TextView? = null
    private var registerView: TextView? = null
    private var tomatoRegisterView: TextView? = null
    private var ignoreCheckBox: CheckBox? = null
    @JvmField
    var hideCheckBox: Boolean = false


    /**
     * May be null, in which case the clicks do nothing.
     */
    private var listener: TipsListener? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.hw_fragment_gametips, container, false)
        bindViews(view)
        return view
    }

    override fun onPause() {
        super.onPause()
        view?.visibility = View.INVISIBLE
    }


    override fun onResume() {
        super.onResume()
        view?.visibility = View.VISIBLE
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, so the stored flag follows the box's last state: checked stores
        // false (stop showing), unchecked stores true. A box hidden by hideCheckBox cannot be
        // toggled by the user, so the value it stores follows the layout's initial check state.
        if (ignoreCheckBox?.isChecked == true) {
            saveShowState(requireContext(), false)
        } else {
            saveShowState(requireContext(), true)
        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    fun setListener(listener: TipsListener?) {
        this.listener = listener
    }

    private fun bindViews(view: View) {
        continueView = view.findViewById(R.id.tv_continue)
        registerView = view.findViewById(R.id.tv_register)
        tomatoRegisterView = view.findViewById(R.id.tv_register_tomato)
        ignoreCheckBox = view.findViewById(R.id.cb_ignore)
        if (hideCheckBox) {
            ignoreCheckBox?.visibility = View.INVISIBLE
        }
        continueView?.setOnClickListener {
            listener?.onContinue()
        }
        registerView?.setOnClickListener{
            listener?.onRegister()
        }
        tomatoRegisterView?.setOnClickListener{
            listener?.onTomatoRegister()
        }
    }



    interface TipsListener {

        fun onRegister()
        fun onContinue()
        fun onTomatoRegister()
    }

    companion object Store {

        @JvmStatic
        fun newInstance() = GuestTipsFragment()

        @JvmStatic
        fun isTipsShown(activity: Activity): Boolean {
            val sp = activity.getSharedPreferences("information", Context.MODE_PRIVATE)
            return sp.getBoolean(KEY_TIPS, true)
        }

        private const val KEY_TIPS = "guestTipsShow"

        fun saveShowState(context: Context, showState: Boolean) {
            val sp = context.getSharedPreferences("information", Context.MODE_PRIVATE)
            val edit = sp.edit()
            edit.putBoolean(KEY_TIPS, showState)
            // apply writes asynchronously, so the call returns before the value reaches disk.
            edit.apply()
        }
    }
}
