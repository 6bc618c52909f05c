/*
 * Drives a TextView as a 60-second resend button. startCountdown disables it, shows the remaining
 * seconds every second, and on finish re-enables it with the given label. Only one timer is kept,
 * and starting again cancels the previous one. cancelCountdown stops the timer but leaves the
 * button disabled with its last text.
 */
package com.torrelia.login

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

public class CountdownButton(private val mBtn: TextView) {
    private var countDownTimer: CountDownTimer? = null

    fun setOnClickListener(listener: View.OnClickListener) {
        // The click is forwarded through invokeClick; clicks arrive only while the button is
        // enabled.
        mBtn.setOnClickListener { v: View? ->
            invokeClick(listener, v)
        }
    }

    private fun invokeClick(listener: View.OnClickListener, v: View?) {
        listener.onClick(v)
    }

    public fun startCountdown(btnText: String) {
        mBtn.isEnabled = false // 停用按钮
        mBtn.text = "60s"
        mBtn.visibility = View.VISIBLE
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }

        countDownTimer = object : CountDownTimer(60 * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59,400 ms left shows "59s".
                val secondsRemaining = millisUntilFinished / 1000
                mBtn.text = "${secondsRemaining}s"
            }

            override fun onFinish() {
                mBtn.isEnabled = true // 启用按钮
                mBtn.text = btnText
            }
        }.start()
    }

    public fun cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }
}
