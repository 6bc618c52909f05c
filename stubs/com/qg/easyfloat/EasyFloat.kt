// Stand-in for EasyFloat (com.lzf.easyfloat, relocated as com.qg.easyfloat), which is not served:
// a small floating view on the activity's own window. The layout is added over the activity's
// decor view at the given spot; a drag moves it, and the side pattern snaps it when the drag
// ends. Floats are found again by tag to hide or dismiss them.
package com.qg.easyfloat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.qg.easyfloat.enums.SidePattern
import kotlin.math.abs

class EasyFloat private constructor() {

    companion object {
        private val floats = HashMap<String, FloatLayout>()

        fun with(activity: Activity): Builder = Builder(activity)

        /** Removes the float at once; there is no exit animation, so force changes nothing. */
        fun dismiss(tag: String?, force: Boolean) {
            floats.remove(tag ?: Builder.DEFAULT_TAG)?.let { (it.parent as? ViewGroup)?.removeView(it) }
        }

        fun hide(tag: String?) {
            floats[tag ?: Builder.DEFAULT_TAG]?.visibility = View.GONE
        }
    }

    class Builder internal constructor(private val activity: Activity) {
        private var sidePattern = SidePattern.DEFAULT
        private var immersionStatusBar = false
        private var gravity = Gravity.TOP or Gravity.START
        private var offsetX = 0
        private var offsetY = 0
        private var layoutId = 0
        private var invokeView: ((View) -> Unit)? = null
        private var dragEnable = true
        private var tag = DEFAULT_TAG
        private val callbacks = FloatCallbacks()

        fun setSidePattern(sidePattern: SidePattern) = apply { this.sidePattern = sidePattern }

        /** When false the float is kept below the status bar. */
        fun setImmersionStatusBar(immersionStatusBar: Boolean) = apply { this.immersionStatusBar = immersionStatusBar }

        fun setGravity(gravity: Int, offsetX: Int, offsetY: Int) = apply {
            this.gravity = gravity
            this.offsetX = offsetX
            this.offsetY = offsetY
        }

        fun setLayout(layoutId: Int, invokeView: ((View) -> Unit)?) = apply {
            this.layoutId = layoutId
            this.invokeView = invokeView
        }

        fun setDragEnable(dragEnable: Boolean) = apply { this.dragEnable = dragEnable }

        fun setTag(floatTag: String?) = apply { tag = floatTag ?: DEFAULT_TAG }

        fun registerCallback(builder: FloatCallbacks.() -> Unit) = apply { callbacks.builder() }

        /** Reports the outcome to createResult; a new float also gets show. */
        fun show() {
            val fail = when {
                layoutId == 0 -> "No layout set"
                activity.isFinishing -> "Activity is finishing"
                floats.containsKey(tag) -> "Tag $tag is already in use"
                else -> null
            }
            if (fail != null) {
                callbacks.onCreateResult?.invoke(false, fail, null)
                return
            }
            val decor = activity.window.decorView as ViewGroup
            val float = FloatLayout(activity, tag, dragEnable, sidePattern, immersionStatusBar, callbacks)
            LayoutInflater.from(activity).inflate(layoutId, float, true)
            invokeView?.invoke(float)
            val vertical = if (gravity and Gravity.VERTICAL_GRAVITY_MASK == 0) Gravity.TOP else 0
            decor.addView(float, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity or vertical))
            float.translationX = offsetX.toFloat()
            float.translationY = offsetY.toFloat()
            floats[tag] = float
            callbacks.onCreateResult?.invoke(true, null, float)
            callbacks.onShow?.invoke(float)
        }

        internal companion object {
            const val DEFAULT_TAG = "default"
        }
    }

    class FloatCallbacks {
        internal var onCreateResult: ((Boolean, String?, View?) -> Unit)? = null
        internal var onShow: ((View) -> Unit)? = null
        internal var onTouchEvent: ((View, MotionEvent) -> Unit)? = null
        internal var onDragEnd: ((View) -> Unit)? = null

        fun createResult(action: (Boolean, String?, View?) -> Unit) { onCreateResult = action }

        fun show(action: (View) -> Unit) { onShow = action }

        fun touchEvent(action: (View, MotionEvent) -> Unit) { onTouchEvent = action }

        fun dragEnd(action: (View) -> Unit) { onDragEnd = action }
    }

    /** The float's root: it watches every touch, takes over from its children once a drag starts. */
    @SuppressLint("ViewConstructor")
    private class FloatLayout(
        context: Context,
        private val tag: String,
        private val dragEnable: Boolean,
        private val sidePattern: SidePattern,
        private val immersionStatusBar: Boolean,
        private val callbacks: FloatCallbacks
    ) : FrameLayout(context) {
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private var downX = 0f
        private var downY = 0f
        private var lastX = 0f
        private var lastY = 0f
        private var dragging = false

        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            callbacks.onTouchEvent?.invoke(this, event)
            if (dragEnable) {
                drag(event)
            }
            return super.dispatchTouchEvent(event)
        }

        override fun onInterceptTouchEvent(event: MotionEvent) = dragging

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent) = true

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            if (floats[tag] === this) {
                floats.remove(tag)
            }
        }

        private fun drag(event: MotionEvent) {
            val container = parent as? View ?: return
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    lastX = downX
                    lastY = downY
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!dragging && (abs(event.rawX - downX) > touchSlop || abs(event.rawY - downY) > touchSlop)) {
                        dragging = true
                    }
                    if (dragging) {
                        x = (x + event.rawX - lastX).coerceIn(0f, (container.width - width).coerceAtLeast(0).toFloat())
                        y = (y + event.rawY - lastY).coerceIn(topLimit(), (container.height - height).coerceAtLeast(0).toFloat())
                        lastX = event.rawX
                        lastY = event.rawY
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                    if (sidePattern == SidePattern.RESULT_HORIZONTAL) {
                        // The snap happens at once, with no animation, unlike EasyFloat, which
                        // animates the float to the edge.
                        x = if (x + width / 2f < container.width / 2f) 0f else (container.width - width).toFloat()
                    }
                    dragging = false
                    callbacks.onDragEnd?.invoke(this)
                }
            }
        }

        private fun topLimit(): Float {
            if (immersionStatusBar) {
                return 0f
            }
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id == 0) 0f else resources.getDimensionPixelSize(id).toFloat()
        }
    }
}
