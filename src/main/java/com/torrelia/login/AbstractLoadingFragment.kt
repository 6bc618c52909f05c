/*
 * Base fragment that shows and hides a waiting dialog on its host activity through WaitingDialog;
 * both calls use requireActivity, so the fragment must be attached.
 */
package com.torrelia.login

import android.util.Log

/**
 * 可显示与隐藏等待框的基础 Fragment
 * 继承自[BackPressFragment]
 * */
abstract class AbstractLoadingFragment : BackPressFragment() {

    var holder: StoreCallback? = null

    /**
     * 隐藏等待框
     * */
    fun hideWaitingDialog() {
        WaitingDialog.dismiss(requireActivity())
    }

    /**
     * 显示等待框
     * @param info 提示内容
     * */
    fun showWaitingDialog(info: String) {
        Log.d(this::class.java.simpleName,"showWaitingDialog")
        WaitingDialog.show(requireActivity(), info)
    }

}
