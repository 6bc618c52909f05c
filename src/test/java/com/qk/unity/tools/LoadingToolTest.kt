package com.qk.unity.tools

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The progress dialog that overlapping loads share. */
@RunWith(RobolectricTestRunner::class)
class LoadingToolTest {
    @Test
    fun dismissClosesTheDialogOfEachOverlappingShow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoadingTool.showProgress(activity)
        // Idling lets the first show finish, so its dialog can be captured before the second show
        // replaces it as the latest.
        shadowOf(Looper.getMainLooper()).idle()
        val first = ShadowDialog.getLatestDialog()
        LoadingTool.showProgress(activity)
        LoadingTool.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // One dismiss has to close every dialog the overlapping shows opened, not only the latest
        // one.
        assertFalse(first.isShowing)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
