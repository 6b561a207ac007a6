// Stand-in for the SmartSwipe library (not served here): only the members this project calls.
package com.billy.android.swipe

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Swipe-back for activities: a rightward drag that starts at the left edge and ends past a third
 * of the width finishes the activity.
 */
object SmartSwipeBack {

    /**
     * Decides per activity whether it gets swipe-back.
     */
    fun interface ActivitySwipeBackFilter {
        fun onFilter(activity: Activity?): Boolean
    }

    /**
     * Gives swipe-back to every activity created from now on that [filter] accepts.
     */
    @JvmStatic
    fun activitySlidingBack(application: Application, filter: ActivitySwipeBackFilter) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (filter.onFilter(activity)) {
                    wrap(activity)
                }
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Moves the window's root view into a [SwipeBackLayout], which then sees every touch first.
     */
    private fun wrap(activity: Activity) {
        val decor = activity.window.decorView as ViewGroup
        val root = decor.getChildAt(0)
        decor.removeView(root)
        val layout = SwipeBackLayout(activity)
        layout.addView(root)
        decor.addView(layout, 0, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Takes over a touch that starts within 20dp of the left edge once it moves right more than
     * sideways; children keep every other touch. The content follows the finger, and letting go
     * past a third of the width finishes the activity, otherwise the content moves back.
     */
    private class SwipeBackLayout(private val activity: Activity) : FrameLayout(activity) {
        private val edgeSize = 20 * resources.displayMetrics.density
        private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
        private var downX = 0f
        private var downY = 0f
        private var fromEdge = false
        private var dragging = false

        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    downY = ev.y
                    fromEdge = ev.x <= edgeSize
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> checkDrag(ev)
            }
            return dragging
        }

        /**
         * Gets the touch when a child did not take the down event, or once [onInterceptTouchEvent]
         * has taken it over.
         */
        override fun onTouchEvent(ev: MotionEvent): Boolean {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> return fromEdge
                MotionEvent.ACTION_MOVE -> {
                    checkDrag(ev)
                    if (dragging) {
                        getChildAt(0).translationX = (ev.x - downX).coerceAtLeast(0f)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (dragging && ev.x - downX > width / 3f) {
                        activity.finish()
                    } else {
                        getChildAt(0).translationX = 0f
                    }
                    dragging = false
                }
                MotionEvent.ACTION_CANCEL -> {
                    getChildAt(0).translationX = 0f
                    dragging = false
                }
            }
            return true
        }

        private fun checkDrag(ev: MotionEvent) {
            val dx = ev.x - downX
            if (fromEdge && !dragging && dx > touchSlop && dx > abs(ev.y - downY)) {
                dragging = true
            }
        }
    }
}
