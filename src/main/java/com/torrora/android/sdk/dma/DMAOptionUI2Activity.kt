/*
 * First DMA consent prompt. btn_1 records consent through HWFirebaseManager.setDMAConfig(true) and
 * closes. btn_2 opens DMAOptionUI2ConfigActivity for detailed choices and closes this screen. The
 * back key records setDMAConfig(false) and closes. Both button handlers live in the companion and
 * receive the activity from listeners bound in onCreate.
 */
package com.torrora.android.sdk.dma

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.firebase.HWFirebaseManager

class DMAOptionUI2Activity : BaseActivity(){

    companion object Starter {

        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, DMAOptionUI2Activity::class.java)
            activity.startActivity(intent)
        }

        private fun onAcceptClicked(activity: DMAOptionUI2Activity, view: View) {
            Log.d("GSDMAUI2Act", "Accept")
            HWFirebaseManager.getInstance().setDMAConfig(true)
            activity.finish()
        }

        private fun onOpenConfigClicked(activity: DMAOptionUI2Activity, view: View) {
            // The config screen is started before this one finishes, so it takes this prompt's
            // place instead of returning to it.
            DMAOptionUI2ConfigActivity.start(activity)
            activity.finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_dma_activity_option2)

        bindButtons()
    }

    private fun bindButtons() {
        findViewById<Button>(R.id.btn_1)?.setOnClickListener { button -> onAcceptClicked(this, button) }
        findViewById<Button>(R.id.btn_2)?.setOnClickListener { button -> onOpenConfigClicked(this, button) }

        // Handle system back key
        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // When back is routed through BaseActivity.onBackPressed, this runs only if
            // BackPressHandler.handle returned false.
            override fun handleOnBackPressed() {
                Log.d("GSDMAUI2Act", "Back button pressed")
                HWFirebaseManager.getInstance().setDMAConfig(false)
                finish()
            }
        })
    }

}
