package com.torrelia.login

import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of the SDK's fragments. The host's Back goes to the visible one first (BackPressHandler),
 * and a subclass with @Subscribe methods is on EventBus while it is started.
 */
abstract class BackPressFragment : Fragment() {

    /**
     * True when the fragment has dealt with Back; false leaves the host's default (pop the back
     * stack, else close the activity).
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    /**
     * onStart can run again after onStop. The isRegistered check keeps EventBus from rejecting a
     * second registration of the same object.
     */
    override fun onStart() {
        super.onStart()
        // EventBus refuses a subscriber with no @Subscribe method, so only those that have one
        // register.
        if (javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) } &&
            !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Undoes the onStart registration, so a stopped fragment receives no events.
     */
    override fun onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onStop()
    }
}
