package com.obvadex.library.common.app.init

import android.app.Application

/**
 *  功能描述：启动时的初始化
 *
 */
interface IAppInit {


    /**
     * 初始化
     * @param application Application
     */
    fun threadInit(application: Application)

    /**
     * 主线程初始化
     * @param application Application
     */
    fun mainInit(application: Application)


    /**
     * 全线程初始化
     * @param application Application
     */
    fun allInit(application: Application)
}
