/*
 * Defines what an activity supplies: view, data and observer setup, switches for swipe back,
 * fragments, event bus and default pages, the views for the empty, error and net-error pages,
 * component setup and a string-keyed cache. ActivityDelegateImpl.onCreate calls
 * setupActivityComponent on any activity implementing it.
 */
package com.obvadex.library.common.delegate

import android.os.Bundle
import android.view.View
import com.obvadex.library.common.app.IAppComponent
import com.obvadex.library.common.utility.cache.ICache
import com.obvadex.library.common.views.defaultpages.DefaultPagesContainer

interface IActivity {

    /**
     *  获取默认页面容器
     */
    fun defaultPagesContainer():DefaultPagesContainer

    /**
     * @param savedInstanceState 是否在activity被摧毁重建时重新将数据传递给调用方
     *
     */
    fun initView(savedInstanceState: Bundle?)

    /**
     * 初始化数据
     */
    fun initData()

    /**
     * 初始化观察者
     */
    fun initObservables()

    /**
     * 是否开启侧滑返回
     */
    fun useSwipe():Boolean

    /**
     * 是否使用 Fragment
     */
    fun useFragment():Boolean

    /**
     * 是否使用 eventBus
     */
    fun useEventBus():Boolean

    /**
     * 是否使用默认页面
     */
    fun useDefaultPages():Boolean

    /**
     * 默认页面视图（空页面）
     */
    fun emptyPageView():View?

    /**
     * 默认页面视图（错误页面）
     */
    fun errorPageView():View?

    /**
     * 默认页面视图（网络错误页面）
     */
    fun netErrorPageView():View?

    /**
     *  初始化默认页面
     */
    fun initDefaultPages()

    /**
     * set up component
     */
    fun setupActivityComponent(appComponent: IAppComponent)

    /**
     *provide cache
     */
    fun provideCache():ICache<String,Any>

    /**
     * Carries no doc. IFragment names its counterpart setClickListener.
     */
    fun setClickListen()
}
