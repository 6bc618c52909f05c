/*
 * Starts TalkingData analytics with the app id from the manifest meta-data key TD_AppID, and does
 * nothing when that id is empty.
 */
package com.torrelia.login

import android.content.Context
import android.text.TextUtils
import com.tendcloud.tenddata.TalkingDataGA

object TalkingDataHelper {

    fun init(context: Context) {
        MetaDataReader.readString(context, "TD_AppID").let {
            if (TextUtils.isEmpty(it)) {
                return
            }
            TalkingDataGA.init(context, it, "TalkingData")
        }
    }
}
