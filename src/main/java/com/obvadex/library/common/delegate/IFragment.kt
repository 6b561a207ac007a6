/*
 * Defines what a fragment supplies: view, data and observer setup, incoming data through setData,
 * click setup, event bus and default page switches with their empty, error and net-error views,
 * component setup and a string-keyed cache. FragmentDelegateImpl casts its fragment to this type
 * and calls setupActivityComponent from onCreate.
 */
package com.obvadex.library.common.delegate

import android.os.Bundle
import android.view.View
import com.obvadex.library.common.app.IAppComponent
import com.obvadex.library.common.utility.cache.ICache
import com.obvadex.library.common.views.defaultpages.DefaultPagesContainer

/**
 * Compared with IActivity, it adds setData and has no swipe or fragment switches.
 */
interface IFragment {

    /**
     * 获取默认页面容器
     */
    fun defaultPagesContainer():DefaultPagesContainer

    /**
     * @param savedInstanceState 是否在activity被摧毁重建时重新将数据传递给调用方.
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
     * 设置参数
     */
    fun setData(data: Any?)

    /**
     * 设置点击参数
     */
    fun setClickListener()

    /**
     * 使用 EventBus
     */
    fun useEventBus():Boolean

    /**
     * 使用默认页面
     */
    fun useDefaultPages():Boolean

    /**
     * 获取默认视图（空页面）
     */
    fun emptyPageView():View?

    /**
     * 获取默认视图（错误页面）
     */
    fun errorPageView():View?

    /**
     * 获取默认视图（网络错误页面）
     */
    fun netErrorPageView():View?


    /**
     * 初始化默认页面
     */
    fun initDefaultPages()

    /**
     * 初始化组件
     */
    fun setupActivityComponent(appComponent: IAppComponent)

    /**
     * provide cache
     */
    fun provideCache():ICache<String,Any>
}
