/*
 * Manages a floating ball drawn over an activity through EasyFloat in three forms: a full ball, a
 * half-hidden edge ball and an expanded menu, each addressed by its own tag. showWholeFloat builds
 * the full ball and arms a 3000 ms timer on a main-looper handler. When that timer fires, the
 * handler builds the half ball on the activity held in activityRef and dismisses the full one.
 * Touching the half ball, closing the menu, or pausing while the menu shows all pass through
 * hideFloat, which dismisses that form, sets floatState to NO_SHOWING and calls showWholeFloat
 * again, so control loops back to the full ball. All three forms are placed from the shared floatX
 * and floatY, which dragEnd updates.
 */
package com.torrelia.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.qg.easyfloat.EasyFloat
import com.qg.easyfloat.enums.SidePattern
import com.qg.easyfloat.utils.DisplayUtils
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import java.lang.ref.WeakReference

object FloatManager {

    /**
     * EasyFloat looks windows up by these tags, so each show, hide and dismiss call reaches
     * exactly one of the three forms.
     */
    private const val WHOLE_FLOAT_TAG = "1"
    private const val HALF_FLOAT_TAG = "2"
    private const val MENU_FLOAT_TAG = "3"

    /**
     * Set by the create and show callbacks and reset to NO_SHOWING by hideFloat and close;
     * showWholeFloat only rebuilds when it is NO_SHOWING or the activity class changed.
     */
    private var floatState = SheetState.NO_SHOWING
    /**
     * Bound to the main looper so message 1 is handled on the UI thread, where the floats are
     * created.
     */
    private val autoHideHandler = AutoHideHandler(Looper.getMainLooper())

    /**
     * Held weakly so this singleton does not keep the activity alive; if the reference is cleared,
     * the timer only dismisses the full ball and builds no half ball.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Screen coordinates in pixels; x starts at 0, so the ball starts on the left side.
     */
    private var floatX: Int = 0
    private var floatY: Int = 0

    // 菜单展示出来后，超出右侧的宽度
    private var rightMenuWidthDp = 315f

    // 菜单出现在悬浮球上方的高度偏移
    private var menuOffsetDp = 0f

    private var floatClickListener: View.OnClickListener? = null

    private var menuListener: ViewStateListener? = null

    /**
     * Message 1 is the auto-hide timer that turns the full ball into the half ball.
     */
    private class AutoHideHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    var act: Activity?
                    removeMessages(1)
                    activityRef?.let {
                        act = it.get()
                        act?.let { createHalfFloat(it) }
                    }
                    // Runs after the half ball is requested, and runs even when no activity is
                    // left.
                    EasyFloat.dismiss(WHOLE_FLOAT_TAG, true)
                }
            }
        }
    }

    /**
     * Default y is one third of the screen height, e.g. 2400 px gives 800. A positive FloatOffsetY
     * meta-data value, read in dp, replaces it; zero or a negative value keeps the third.
     */
    fun initFloatPosition(activity: Activity) {
        val screenHeight = DisplayUtils.getScreenHeight(activity)
        floatY = screenHeight / 3

        val floatOffsetY = MetaDataReader.readInt(activity, "FloatOffsetY")
        if (floatOffsetY > 0) {
            floatY = UiUtils.dpToPx(activity, floatOffsetY.toFloat())
        }
    }

    private fun createHalfFloat(activity: Activity) {
        log("create half $floatX $floatY")

        log("create half ${activity.localClassName}")
        // The side test is a fixed 500 px threshold and does not depend on screen width.
        val isOnRightSide = floatX > 500

        val screenWidth = DisplayUtils.getScreenWidth(activity)
        // On the right side, x is the screen width minus half of 55 dp in pixels; e.g. 1080 px
        // wide at density 3 gives 1080 - 165 / 2 = 998, so half the icon sits off screen.
        EasyFloat.with(activity)
            .setSidePattern(SidePattern.RESULT_HORIZONTAL)
            .setImmersionStatusBar(true)
            .setGravity(Gravity.START, if (isOnRightSide) screenWidth - UiUtils.dpToPx(activity, 55f) / 2 else floatX, floatY)
            .setLayout(R.layout.qg_layout_hide_float) { view ->
                bindHalfFloatView(isOnRightSide, view)
            }
            .setDragEnable(false)
            .setTag(HALF_FLOAT_TAG)
            .registerCallback {
                createResult { createdSuccess, msg, view ->
                    log("half create result: $createdSuccess")
                    if (createdSuccess) {
                        floatState = SheetState.HALF_SHOWING
                    }
                }
                show { view ->
                    log("half show")
                    floatState = SheetState.HALF_SHOWING
                }
                // Any touch on the half ball goes through hideFloat, which brings the full ball
                // back at floatX and floatY.
                touchEvent { view, motionEvent ->
                    when (motionEvent.action) {
                        MotionEvent.ACTION_DOWN -> {
                            hideFloat(activity, HALF_FLOAT_TAG)
                        }
                    }
                }
            }.show()

    }

    /**
     * Picks the icon that faces the ball's side and shows the red tip only for guest users, inset
     * 7 dp on the right side or 8 dp on the left.
     */
    private fun bindHalfFloatView(isOnRightSide: Boolean, view: View) {
        view.findViewById<ImageView>(R.id.iv_icon)?.run {
            // The handler is empty; restoring the ball is done by the touchEvent callback instead.
            setOnClickListener(::onHalfIconClick)
            if (isOnRightSide) {
                setImageResource(R.drawable.qg_float_main_icon_half_rs)
            } else {
                setImageResource(R.drawable.qg_float_main_icon_half_ls)
            }
        }

        view.findViewById<ImageView?>(R.id.iv_bind_red_tips)?.run {
            val userData = UserDataManager.userData
            if (userData?.isGuest == true) {
                visibility = View.VISIBLE
                val currentLp = layoutParams
                if (currentLp is ViewGroup.MarginLayoutParams) {
                    currentLp.marginStart = UiUtils.dpToPx(SDKImpl.getInstance().context, if (isOnRightSide) 7f else 8f)
                    layoutParams = currentLp
                }
            } else {
                visibility = View.GONE
            }

        }
    }

    /**
     * Only the full-ball state restarts the 3 s timer; the half and menu states are left as they
     * are.
     */
    fun resume(activity: Activity) {
        log("resume $floatState")
        when (floatState) {
            SheetState.WHOLE_SHOWING -> {
                autoHideHandler.removeMessages(1)
                autoHideHandler.sendEmptyMessageDelayed(1, 3000)
            }
            else -> {}
        }
    }

    /**
     * Cancels the timer in every state. An open menu is closed through hideFloat, which then
     * rebuilds the full ball on this activity.
     */
    fun pause(activity: Activity) {
        log("pause $floatState")
        autoHideHandler.removeMessages(1)
        when (floatState) {
            SheetState.MENU_SHOWING -> {
                hideFloat(activity, MENU_FLOAT_TAG)
            }
            else -> {}
        }
    }

    /**
     * Requires non-null user data. It rebuilds only when the activity class name differs from the
     * stored one or nothing is showing; otherwise it logs and returns.
     */
    fun showWholeFloat(activity: Activity) {
        log("create whole $floatX $floatY")

        val userData = UserDataManager.userData

        val isOnRightSide = floatX > 500
        val localClassName = activity.localClassName
        val shownClassName = activityRef?.get()?.localClassName

        if (userData != null && (localClassName != shownClassName || floatState == SheetState.NO_SHOWING)) {
            // Clearing all three tags first leaves only the new full ball on screen.
            EasyFloat.dismiss(WHOLE_FLOAT_TAG, true)
            EasyFloat.dismiss(HALF_FLOAT_TAG, true)
            EasyFloat.dismiss(MENU_FLOAT_TAG, true)
            activityRef = WeakReference(activity)

            EasyFloat.with(activity)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setImmersionStatusBar(true)
                .setGravity(Gravity.START, floatX, floatY)
                .setLayout(R.layout.qg_layout_floating_view) { view ->
                    bindWholeFloatView(activity, isOnRightSide, view)
                }
                .setTag(WHOLE_FLOAT_TAG)
                .registerCallback {
                    // Both createResult and show arm message 1; the handler removes extra copies
                    // when it fires.
                    createResult { createdSuccess, msg, view ->
                        log("whole create result: $createdSuccess")
                        if (createdSuccess) {
                            floatState = SheetState.WHOLE_SHOWING
                            autoHideHandler.sendEmptyMessageDelayed(1, 3000)
                        }
                    }
                    show { view ->
                        log("whole show")
                        floatState = SheetState.WHOLE_SHOWING
                        autoHideHandler.removeMessages(1)
                        autoHideHandler.sendEmptyMessageDelayed(1, 3000)
                    }
                    // A press cancels the timer so the ball does not collapse under the finger;
                    // dragEnd or the next show rearms it.
                    touchEvent { view, motionEvent ->
                        when (motionEvent.action) {
                            MotionEvent.ACTION_DOWN -> {
                                log("touch ACTION_DOWN")
                                autoHideHandler.removeMessages(1)
                            }
                        }
                    }
                    // The stored screen position is where the half ball and the menu are later
                    // placed.
                    dragEnd {
                        log("dragEnd")
                        // 保存悬浮球拖拽后停留的位置
                        val positions = IntArray(2)
                        it.getLocationOnScreen(positions)
                        floatX = positions[0]
                        floatY = positions[1]
                        autoHideHandler.removeMessages(1)
                        autoHideHandler.sendEmptyMessageDelayed(
                            1,
                            3000
                        )
                    }
                }
                .show()
        } else {
            log("create whole return")
        }

    }

    /**
     * Shows the guest red tip inset 6 dp when the ball is on the right side and 34 dp when it is
     * on the left.
     */
    private fun bindWholeFloatView(activity: Activity, isOnRightSide: Boolean, view: View) {
        view.findViewById<ImageView?>(R.id.iv_icon)?.run {
            setOnClickListener {
                onWholeIconClick(activity, it)
            }
        }

        view.findViewById<ImageView?>(R.id.iv_bind_red_tips)?.run {
            val userData = UserDataManager.userData
            if (userData?.isGuest == true) {
                visibility = View.VISIBLE
                val currentLp = layoutParams
                if (currentLp is ViewGroup.MarginLayoutParams) {
                    currentLp.marginStart = UiUtils.dpToPx(SDKImpl.getInstance().context, if (isOnRightSide) 6f else 34f)
                    layoutParams = currentLp
                }
            } else {
                visibility = View.GONE
            }

        }



    }

    /**
     * Used only when the menu is disabled; passing null clears it.
     */
    fun setFloatClickListener(listener: View.OnClickListener?) {
        floatClickListener = listener
    }

    /**
     * After closing, the position returns to x 0 and one third of the screen height, without the
     * FloatOffsetY meta-data that initFloatPosition applies.
     */
    fun reset() {
        log("reset")
        close()
        floatX = 0
        floatY = DisplayUtils.getScreenHeight(SDKImpl.getInstance().activity) / 3
    }

    /**
     * The windows are dismissed later in a posted main-thread task, while floatState becomes
     * NO_SHOWING at once.
     */
    fun close() {
        log("close")
        autoHideHandler.removeMessages(1)

        Handler(Looper.getMainLooper()).post {
            hideAllFloats()
        }

        floatState = SheetState.NO_SHOWING
    }

    /**
     * The icon closes the menu, and the four items report indexes 1 to 4 to menuListener.
     */
    private fun bindMenuFloatView(activity: Activity, view: View) {
        view.findViewById<ImageView>(R.id.icon)?.run {
            setOnClickListener {
                onMenuIconClick(activity, it)
            }
        }

        view.findViewById<LinearLayout>(R.id.ll_menu1)?.run {
            setOnClickListener {
                onMenu1Click(activity, this, it)
            }
        }

        view.findViewById<LinearLayout>(R.id.ll_menu2)?.run {
            setOnClickListener {
                onMenu2Click(activity, this, it)
            }
        }

        view.findViewById<LinearLayout>(R.id.ll_menu3)?.run {
            setOnClickListener {
                onMenu3Click(activity, this, it)
            }
        }

        view.findViewById<LinearLayout>(R.id.ll_menu4)?.run {
            setOnClickListener {
                onMenu4Click(activity, this, it)
            }
        }
    }

    private fun onMenuIconClick(activity: Activity, view: View) {
        hideFloat(activity, MENU_FLOAT_TAG)
    }

    fun setMenuListener(listener: ViewStateListener?) {
        menuListener = listener
    }

    /**
     * Closes the menu first, which also rebuilds the full ball, then passes the item view and its
     * index to the listener.
     */
    private fun onMenu1Click(activity: Activity, itemView: LinearLayout, view: View) {
        hideFloat(activity, MENU_FLOAT_TAG)
        menuListener?.onStateChanged(itemView, 1)
    }

    private fun onMenu2Click(activity: Activity, itemView: LinearLayout, view: View) {
        hideFloat(activity, MENU_FLOAT_TAG)
        menuListener?.onStateChanged(itemView, 2)
    }

    private fun onMenu3Click(activity: Activity, itemView: LinearLayout, view: View) {
        hideFloat(activity, MENU_FLOAT_TAG)
        menuListener?.onStateChanged(itemView, 3)
    }

    private fun onMenu4Click(activity: Activity, itemView: LinearLayout, view: View) {
        hideFloat(activity, MENU_FLOAT_TAG)
        menuListener?.onStateChanged(itemView, 4)
    }

    // 半隐藏状态下点击图标不做处理
    private fun onHalfIconClick(view: View) {

    }

    /**
     * With the menu enabled, the menu replaces the full ball; otherwise the click goes to
     * floatClickListener and the ball stays as it is.
     */
    private fun onWholeIconClick(activity: Activity, view: View) {
        log("onClick")
        // 是否展示菜单悬浮窗
        if ((SdkConfig.instance.menuEnabled)) {
            createMenuFloat(activity)
            EasyFloat.dismiss(WHOLE_FLOAT_TAG, true)
        } else {
            floatClickListener?.onClick(view)
        }

    }

    /**
     * On the right side, menu x is the screen width minus 315 dp, e.g. 1080 - 945 = 135 px at
     * density 3; on the left side, menu x is floatX. Menu y is lifted by menuOffsetDp only when
     * floatY is larger than that offset, so with an offset of 0 it stays equal to floatY.
     */
    private fun createMenuFloat(activity: Activity) {
        log("create menu $floatX $floatY")
        val isOnRightSide = floatX > 500
        val screenWidth = DisplayUtils.getScreenWidth(activity)
        val menuX: Int = if (isOnRightSide) {
            val menuWidth = UiUtils.dpToPx(activity, rightMenuWidthDp)
            screenWidth - menuWidth
        } else {
            floatX
        }
        val menuY: Int = if (floatY > UiUtils.dpToPx(activity, menuOffsetDp)) {
            floatY - UiUtils.dpToPx(activity, menuOffsetDp)
        } else {
            floatY
        }

        EasyFloat.with(activity)
            .setSidePattern(SidePattern.RESULT_HORIZONTAL)
            .setImmersionStatusBar(true)
            .setGravity(Gravity.START, menuX, menuY)
            .setLayout(if (isOnRightSide) R.layout.qg_layout_menu_float_right else R.layout.qg_layout_menu_float_left) { view ->
                bindMenuFloatView(activity, view)
            }
            .setDragEnable(false)
            .setTag(MENU_FLOAT_TAG)
            .registerCallback {
                createResult { createdSuccess, msg, view ->
                    log("menu create result: $createdSuccess")
                    if (createdSuccess) {
                        floatState = SheetState.MENU_SHOWING
                    }
                }
                show { view ->
                    log("menu show")
                    floatState = SheetState.MENU_SHOWING
                }
                touchEvent { _, _ -> }
            }.show()

    }

    /**
     * Only the full ball is hidden before it is dismissed; the half ball and the menu are just
     * dismissed.
     */
    private fun hideAllFloats() {
        EasyFloat.hide(WHOLE_FLOAT_TAG)
        EasyFloat.dismiss(WHOLE_FLOAT_TAG, true)
        EasyFloat.dismiss(HALF_FLOAT_TAG, true)
        EasyFloat.dismiss(MENU_FLOAT_TAG, true)
    }

    /**
     * This is the common return path. After dismissing the given form, state NO_SHOWING lets
     * showWholeFloat pass its check and rebuild the full ball, unless user data is null, in which
     * case nothing shows.
     */
    private fun hideFloat(activity: Activity, tag: String) {
        EasyFloat.hide(tag)
        EasyFloat.dismiss(tag, true)
        floatState = SheetState.NO_SHOWING
        showWholeFloat(activity)
    }

    /**
     * All messages share the FloatManager tag at debug level.
     */
    private fun log(message: String) {
        Log.d("FloatManager", message)
    }
}
