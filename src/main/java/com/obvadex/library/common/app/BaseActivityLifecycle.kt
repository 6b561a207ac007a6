/*
 * Styles the status bar and navigation bar of each activity as it is created, taking the colors,
 * dark-font flag and fitsSystemWindows value from an ImmersionBar annotation on the activity's
 * class. Activities without that annotation are left unchanged, and the other lifecycle callbacks
 * do nothing. The callbacks only take effect once this object is registered with the Application.
 */
package com.obvadex.library.common.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.obvadex.library.common.utility.ext.defaultStatusBar
import com.obvadex.library.common.utility.immersion.ImmersionBar

class BaseActivityLifecycle : Application.ActivityLifecycleCallbacks{
    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        if (activity.javaClass.isAnnotationPresent(ImmersionBar::class.java)) {

            // The annotation's four values are passed unchanged to defaultStatusBar.
            activity.javaClass.getAnnotation(ImmersionBar::class.java)?.let {

                activity.defaultStatusBar(
                    statusBarColor = it.statusBarColor,
                    navigationBarColor = it.navigationBarColor,
                    statusBarDarkFont = it.statusBarDarkFont,
                    fitsSystemWindows = it.fitsSystemWindows)
            }
        }

    }

    override fun onActivityResumed(activity: Activity) {
    }
}
