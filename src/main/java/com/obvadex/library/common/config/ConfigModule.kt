package com.obvadex.library.common.config

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager
import java.util.ArrayList

/**
 * 让框架的使用者可以简单的扩展框架的配置.
 */

interface ConfigModule {

    /**
     * 在框架初始化时可使用此方法动态的给 {@link GlobalConfigModule} 添加配置信息
     */
    fun applyOptions(context: Context, builder: GlobalConfigModule.Builder)

    /**
     * 使用 {@link Application.ActivityLifecycleCallbacks} 可以扩展框架中 Activity 的生命周期,
     * 当然, 这不是扩展 Activity 生命周期的唯一途径
     *
     */
    fun injectActivityLifecycle(context: Context, lifecycleList: ArrayList<Application.ActivityLifecycleCallbacks>)

    /**
     * 使用 {@link FragmentManager.FragmentLifecycleCallbacks} 可以扩展框架中 Fragment 的生命周期,
     * 当然, 这不是扩展 Fragment 生命周期的唯一途径
     */
    fun injectFragmentLifecycle(context: Context, lifecycleList: ArrayList<FragmentManager.FragmentLifecycleCallbacks>)
}
