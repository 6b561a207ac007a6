/*
 * Keeps a per-activity delegate in step with the Android activity lifecycle and records every
 * activity in ActivityManager. On creation an IActivity gets a delegate from its cache, or a new
 * one, and then gets fragment callbacks on its support FragmentManager if it asks for fragments.
 * Each later callback looks the delegate up again through fetchActivityDelegate. Resume and stop
 * maintain ActivityManager.currentActivity. Destroy unregisters the fragment callbacks, drops the
 * activity from ActivityManager, runs the delegate's onDestroy and finally clears the cache.
 */
package com.obvadex.library.common.lifcycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.obvadex.library.common.config.ConfigModule
import com.obvadex.library.common.delegate.ActivityDelegateImpl
import com.obvadex.library.common.delegate.IActivity
import com.obvadex.library.common.delegate.IActivityDelegate
import com.obvadex.library.common.manager.ActivityManager
import com.obvadex.library.common.utility.ext.isNull

/**
 * Forwards each IActivity's lifecycle to a delegate kept in that activity's own cache under
 * ACTIVITY_DELEGATE, so each activity gets its own delegate.
 */
class ActivityLifecycle constructor(
    private val application: Application,
    private val configModule: ConfigModule
) : Application.ActivityLifecycleCallbacks {

    /**
     * Created on first use and then shared by every activity it is registered on.
     */
    private val fragmentLifecycle: FragmentLifecycle by lazy {
        FragmentLifecycle()
    }
    // ConfigModule adds its fragment callbacks once, on first use; every activity then shares them.
    private val fragmentLifecycleList: ArrayList<FragmentManager.FragmentLifecycleCallbacks> by lazy {
        ArrayList<FragmentManager.FragmentLifecycleCallbacks>().also { configModule.injectFragmentLifecycle(application, it) }
    }

    /**
     * Set from each IActivity in registerFragmentCallbacks and read again in onActivityDestroyed
     * to decide whether to unregister the fragment callbacks.
     */
    private var useFragment: Boolean = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        // Every activity is recorded here, not only IActivity ones, so ActivityManager can find
        // and finish any of them.
        ActivityManager.instance.addActivity(activity)

        if (activity is IActivity) {
            var iActivityDelegate: IActivityDelegate? = fetchActivityDelegate(activity)
            // A delegate already present in the cache is reused rather than replaced.
            if (iActivityDelegate.isNull()) {
                iActivityDelegate = ActivityDelegateImpl(activity)
                activity.provideCache().put(IActivityDelegate.ACTIVITY_DELEGATE, iActivityDelegate)
            }
            iActivityDelegate?.onCreate(savedInstanceState)
            // Fragment callbacks are registered only after the delegate's onCreate has run.
            registerFragmentCallbacks(activity)
        }


    }

    /**
     * 注册有关fragment的回调
     */
    private fun registerFragmentCallbacks(activity: IActivity) {

        useFragment = activity.useFragment()
        if (activity is FragmentActivity && useFragment) {
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycle, true)
            // Passing true registers each one for nested child fragments as well.
            fragmentLifecycleList.forEach {
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(it, true)
            }

        }
    }

    override fun onActivityStarted(activity: Activity) {
        // For an activity that is not an IActivity the lookup returns null, so this and the other
        // callbacks do nothing beyond the ActivityManager bookkeeping.
        fetchActivityDelegate(activity)?.onStart()
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityManager.instance.currentActivity = activity
        fetchActivityDelegate(activity)?.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        fetchActivityDelegate(activity)?.onPause()
    }

    override fun onActivityStopped(activity: Activity) {
        // When one activity opens another, the new one resumes before the old one stops; this
        // equality check keeps the old activity's stop from clearing the newly set current
        // activity.
        if (ActivityManager.instance.currentActivity == activity) {
            ActivityManager.instance.currentActivity = null
        }
        fetchActivityDelegate(activity)?.onStop()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        fetchActivityDelegate(activity)?.onSaveInstanceState(outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is FragmentActivity && useFragment) {
            activity.supportFragmentManager
                .unregisterFragmentLifecycleCallbacks(fragmentLifecycle)
            fragmentLifecycleList.forEach {
                activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(it)
            }
        }

        ActivityManager.instance.removeActivity(activity)

        // The delegate is fetched before the cache is cleared below; swapping these steps would
        // mean onDestroy is never called.
        fetchActivityDelegate(activity)?.onDestroy()

        if (activity is IActivity) {
            activity.provideCache().clear()
        }
    }

    private fun fetchActivityDelegate(activity: Activity): IActivityDelegate? {
        var activityDelegate: IActivityDelegate? = null
        if (activity is IActivity) {
            // The nullable cast lets a missing cache entry come back as null instead of throwing.
            activityDelegate = activity.provideCache().get(IActivityDelegate.ACTIVITY_DELEGATE) as IActivityDelegate?
        }
        return activityDelegate
    }
}
