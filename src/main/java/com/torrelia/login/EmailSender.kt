/*
 * Opens the user's mail app through a mailto SENDTO intent, with recipients, optional CC, subject
 * and body passed as extras. The single-address overload wraps that address in an array and passes
 * no CC list.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

/**
 * 发送邮件
 */
object EmailSender {

    /**
     * 跳转邮箱app
     * @param activity
     * @param email 收件人邮箱
     * @param ccAddressList 抄送邮箱
     * @param title 邮件标题
     * @param content 正文
     */
    fun sendEmail(activity: Activity, email: Array<String>, ccAddressList: Array<String>?, title: String, content: String) {
        try {
            val intent: Intent = Intent(Intent.ACTION_SENDTO)
            // ACTION_SENDTO with an empty mailto URI limits the handlers to email apps. Recipients
            // are passed through EXTRA_EMAIL rather than in the URI.
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, email)
            // A null or empty CC array, an empty subject and an empty body are each left out of
            // the intent rather than sent as blank extras.
            if (ccAddressList != null && ccAddressList.isNotEmpty()) {
                intent.putExtra(Intent.EXTRA_CC, ccAddressList)
            }
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, title)
            }
            if (!TextUtils.isEmpty(content)) {
                intent.putExtra(Intent.EXTRA_TEXT, content)
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            // Any exception, such as no app being able to handle the intent, is shown as a toast
            // with its message and is not rethrown.
            ToastUtil.showToast(activity, e.message)
        }
    }

    /**
     * 跳转邮箱app
     * @param email 收件人邮箱
     * @param title 邮件标题
     * @param content 正文
     */
    fun sendEmail(activity: Activity, email: String, title: String, content: String) {
        sendEmail(activity, arrayOf(email), null, title, content)
    }

}
