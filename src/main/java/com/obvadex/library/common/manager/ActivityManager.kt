/*
 * Keeps a process-wide, ordered list of live activities and the one currently resumed, and
 * finishes activities by class, by name or all at once. Activities are appended as they are added,
 * so the last entry counts as the top; the list itself is created lazily on first access. Each
 * mutating method locks on the ActivityManager class object, and the kill methods remove entries
 * through the iterator before calling finish.
 */
package com.obvadex.library.common.manager

import android.app.Activity
import java.util.LinkedList

class ActivityManager {
    companion object {
        /**
         * Exposed as a static getter for Java callers; the single instance is built under
         * synchronized lazy initialisation.
         */
        @JvmStatic
        val instance: ActivityManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ActivityManager() }
    }

    private var activityList: LinkedList<Activity>? = null
    var currentActivity: Activity? = null

    private fun getActivityList(): LinkedList<Activity> {
        if (activityList == null) {
            activityList = LinkedList()
        }
        return activityList!!
    }


    fun getTopActivity(): Activity? {
        val size = getActivityList().size
        if (size > 0) {
            // Example: after adding A, B and C the size is 3, so index 2 returns C.
            return getActivityList()[size - 1]
        }
        return null
    }

    fun addActivity(activity: Activity) {
        synchronized(ActivityManager::class.java) {
            getActivityList().add(activity)
        }
    }

    fun findActivity(activityClass: Class<*>): Activity? {
        getActivityList().forEach {
            // Matches the exact runtime class, so an instance of a subclass of activityClass is
            // not found; the first match in insertion order is returned.
            if (it.javaClass == activityClass) {
                return it
            }
        }

        return null
    }

    fun removeActivity(activity: Activity) {
        synchronized(ActivityManager::class.java) {
            // Removing an activity that is absent leaves the list untouched.
            if (getActivityList().contains(activity)) {
                getActivityList().remove(activity)
            }
        }
    }


    fun removeActivity(position: Int) {
        if (position < 0 || position >= getActivityList().size) {
            return
        }
        synchronized(ActivityManager::class.java) {
            getActivityList().removeAt(position)
        }
    }

    fun killActivity(activityClass: Class<*>) {
        synchronized(ActivityManager::class.java) {
            val iterator = getActivityList().iterator()
            while (iterator.hasNext()) {
                val nextActivity = iterator.next()
                if (nextActivity.javaClass == activityClass) {
                    // Removing through the iterator keeps the loop valid while deleting; a later
                    // removeActivity for the same activity then finds nothing and does nothing.
                    iterator.remove()
                    nextActivity.finish()
                }
            }
        }

    }

    /**
     * 关闭所有activity，这要在exit的时候使用
     */
    fun killAll() {
        synchronized(ActivityManager::class.java) {
            val iterator = getActivityList().iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                iterator.remove()
                next.finish()
            }
        }
    }

    /**
     * 关闭排除名单之外的所有activity
     */
    fun killAll(vararg excludeActivityClasses: Class<*>) {
        val excludeList = excludeActivityClasses.asList()
        synchronized(ActivityManager::class.java) {
            val iterator = getActivityList().iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                // An empty exclusion list finishes every activity.
                if (excludeList.contains(next.javaClass)) {
                    continue
                }
                iterator.remove()
                next.finish()
            }
        }
    }

    /**
     * 关闭排除名单之外的所有activity
     */
    fun killAll(vararg excludeActivityName: String?) {
        val excludeList = excludeActivityName.asList()
        synchronized(ActivityManager::class.java) {
            val iterator = getActivityList().iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                // Compares against the fully qualified class name, so a bare simple name never
                // matches.
                if (excludeList.contains(next.javaClass.name)) {
                    continue
                }
                iterator.remove()
                next.finish()
            }
        }
    }

    fun appExit() {
        try {
            // Activities are finished before the process is killed.
            killAll()
            android.os.Process.killProcess(android.os.Process.myPid())

            System.exit(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
