package com.obvadex.library.common.app

import android.app.Application
import android.content.Context

/**
 * 代理接口
 */
interface IAppLifecycles {
    /**
     * Sets context.
     * @param context
     */
    fun attachBaseContext(context: Context?)

    /**
     * Called when the application is starting, before any other application objects have been created.
     *
     * @param application
     */
    fun onCreate(application: Application)

    /**
     * Put all the things destroyed here.
     *
     * @param application
     */
    fun onTerminate(application: Application)

}
