/*
 * Default start-up initializer: the main step plants a debug log tree and turns on sliding-back
 * only for activities that opt in, the all step initializes ARouter, and the thread step does
 * nothing.
 */
package com.obvadex.library.common.app.init

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.billy.android.swipe.SmartSwipeBack
import com.obvadex.library.common.delegate.IActivity
import com.obvadex.library.common.utility.log.LogUtil

open class BaseAppInit : IAppInit {

    /**
     * 初始化
     * @param application Application
     */
    override fun threadInit(application: Application) {

    }

    /**
     * 主线程初始化
     * @param application Application
     */
    override fun mainInit(application: Application) {
        LogUtil.Forest.plant(LogUtil.DebugTree())
        // The lambda decides per activity: a null activity or one that is not an IActivity gets
        // false, so swipe-back stays off unless useSwipe() returns true.
        SmartSwipeBack.activitySlidingBack(application) { activity ->
            if (activity == null) {
                return@activitySlidingBack false
            }
            if (activity is IActivity) {
                return@activitySlidingBack activity.useSwipe()
            }
            return@activitySlidingBack false
        }
    }

    /**
     * 全线程初始化
     */
    override fun allInit(application: Application) {
        LogUtil.Forest.d("ARouter init")
        ARouter.init(application)
    }
}
