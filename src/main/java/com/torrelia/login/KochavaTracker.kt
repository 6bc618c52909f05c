/*
 * Wraps the Kochava tracker behind one initialized flag: initialize reads an app GUID and a debug
 * flag from manifest metadata, starts the tracker, and only then sets the flag. Every track method
 * returns silently while that flag is false, so calls made before initialize, or after it bailed
 * out because the SDK class is absent or the GUID is empty, are dropped. The tracking methods turn
 * login, registration, purchase and custom events into Kochava identity links or events, and copy
 * only String, Boolean and Double attribute values.
 */
package com.torrelia.login

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.kochava.tracker.Tracker
import com.kochava.tracker.events.Event
import com.kochava.tracker.events.EventApi
import com.kochava.tracker.events.EventType
import com.kochava.tracker.events.EventTypeApi
import com.kochava.tracker.events.Events
import com.kochava.tracker.log.LogLevel

object KochavaTracker {

    /**
     * Becomes true only after startWithAppGuid has been called, and is never reset.
     */
    private var initialized = false

    fun initialize(context: Context) {
        // Reflection probe: if the SDK class cannot be loaded, initialization ends before touching
        // Tracker and the flag stays false.
        try {
            // Check if Tracker is present
            Class.forName("com.kochava.tracker.Tracker")
        } catch (e: ClassNotFoundException) {
            return
        }
        val kochavaAppGuid = MetaDataReader.getString(context, "kochava_app_guid")
        // TextUtils.isEmpty treats null and "" alike, so a missing metadata key also stops
        // initialization.
        if (TextUtils.isEmpty(kochavaAppGuid)) {
            Log.d("GSKochava", "app_guid is empty")
            return
        }
        val kochavaDebug = MetaDataReader.getBoolean(context, "kochava_debug")
        // The log level is chosen before the tracker starts: TRACE when debug metadata is true,
        // INFO otherwise.
        if (kochavaDebug) {
            Tracker.getInstance().logLevel = LogLevel.TRACE
        } else {
            Tracker.getInstance().logLevel = LogLevel.INFO
        }
        Tracker.getInstance().startWithAppGuid(context.applicationContext, kochavaAppGuid)
        this.initialized = true
        Log.d("GSKochava", "init")
    }

    /**
     * openType is ignored; uid and userName become identity links, and no event is sent.
     */
    fun trackLogin(uid: String, userName: String, openType: String) {
        if (!initialized) {
            return
        }
        Log.d("GSKochava", "loginSuccess")
        Tracker.getInstance().registerIdentityLink("User ID", uid)
        Tracker.getInstance().registerIdentityLink("Login", userName)
    }

    fun trackRegistration(uid: String, userName: String, openType: String) {
        if (!initialized) {
            return
        }
        // Registration
        val registration: EventApi = Event.buildWithEventType(EventType.REGISTRATION_COMPLETE)
            .setName("register_success")
            .setCustomStringValue("uid", uid)
            .setCustomStringValue("userName", userName)
        registration.send()

    }

    fun trackPurchase(
        goodsOrderNo: String,
        goodsTxnNo: String,
        goodsId: String,
        goodsName: String,
        goodsPrice: Double,
        goodsCurrency: String,
        payComplete: Any?
    ) {
        if (!initialized) {
            return
        }
        Log.d("GSKochava", "paySuccess")
        // Only a Google Play Purchase object adds its receipt JSON and signature; any other
        // object, or null, sends the same purchase event without a receipt.
        if (payComplete != null) {
            if (payComplete is Purchase) {
                val purchase: EventApi = Event.buildWithEventType(EventType.PURCHASE)
                    .setPrice(goodsPrice)
                    .setName(goodsName)
                    .setCurrency(goodsCurrency)
                    .setGooglePlayReceipt(payComplete.originalJson, payComplete.signature)
                purchase.send()
            } else {
                // Purchase Event
                val purchase: EventApi = Event.buildWithEventType(EventType.PURCHASE)
                    .setPrice(goodsPrice)
                    .setName(goodsName)
                    .setCurrency(goodsCurrency)
                purchase.send()
            }
        } else {
            // Purchase Event
            val purchase: EventApi = Event.buildWithEventType(EventType.PURCHASE)
                .setPrice(goodsPrice)
                .setName(goodsName)
                .setCurrency(goodsCurrency)
            purchase.send()
        }
    }


    /**
     * Values of other types, such as Int, Long or null, are skipped silently: an attribute of 5 is
     * dropped while 5.0 is sent as a number.
     */
    fun trackEvent(evtType: EventTypeApi, name: String?, attr: MutableMap<String, Any?>?) {
        if (!initialized) {
            return
        }
        Log.d("GSKochava", "track1 $evtType")
        val event: EventApi = Event.buildWithEventType(evtType)
        if (name != null) {
            event.setName(name)
        }
        if (attr != null) {
            for ((k, v) in attr) {
                if (v is String) {
                    event.setCustomStringValue(k, v)
                } else if (v is Boolean) {
                    event.setCustomBoolValue(k, v)
                } else if (v is Double) {
                    event.setCustomNumberValue(k, v)
                }
            }
        }
        event.send()
    }

    /**
     * A null name sends nothing and logs nothing.
     */
    fun trackEventName(name: String?) {
        if (!initialized) {
            return
        }
        if (name != null) {
            Log.d("GSKochava", "track2 $name")
            Events.getInstance().send(name)
        }
    }

    fun trackEventWithParams(name: String?, params: String) {
        if (!initialized) {
            return
        }
        if (name != null) {
            Log.d("GSKochava", "track3 $name")
            Events.getInstance().sendWithString(name, params)
        }
    }

    /**
     * Unlike trackEvent, the event is built from a free-form name rather than a type; a null name
     * is still logged but nothing is sent.
     */
    fun trackNamedEvent(name: String?, attr: MutableMap<String, Any?>?) {
        if (!initialized) {
            return
        }
        Log.d("GSKochava", "track4 $name")
        if (name != null) {
            val event: EventApi = Event.buildWithEventName(name)
            if (attr != null) {
                for ((k, v) in attr) {
                    if (v is String) {
                        event.setCustomStringValue(k, v)
                    } else if (v is Boolean) {
                        event.setCustomBoolValue(k, v)
                    } else if (v is Double) {
                        event.setCustomNumberValue(k, v)
                    }
                }
            }
            event.send()
        }
    }
}
