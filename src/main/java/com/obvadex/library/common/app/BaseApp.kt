/*
 * Application base that forwards lifecycle calls to an AppDelegate built from the subclass's
 * configModule(), then runs the subclass's BaseAppInit steps. attachBaseContext installs MultiDex,
 * sets the static app and creates the delegate, so the delegate exists before onCreate uses it.
 * allInit runs in every process, while mainInit and then threadInit run only in the main process
 * as reported by SysUtil.
 */
package com.obvadex.library.common.app

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.obvadex.library.common.app.init.BaseAppInit
import com.obvadex.library.common.config.ConfigModule
import com.obvadex.library.common.delegate.AppDelegate
import com.obvadex.library.common.utils.SysUtil

/**
 * 主应用类
 */
abstract class BaseApp : Application(), IApp {

    // 代理的接口类
    private lateinit var appDelegate: AppDelegate

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(base)
        // app is lateinit, so reading BaseApp.app before this assignment throws.
        app = this

        appDelegate = AppDelegate(configModule())
        appDelegate.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()

        // toInit runs after the delegate's onCreate, so the init steps see whatever the delegate
        // sets up there.
        appDelegate.onCreate(this)

        toInit()

    }

    override fun onTerminate() {
        super.onTerminate()
        appDelegate.onTerminate(this)
    }

    override fun appComponent(): IAppComponent {
        return appDelegate.appComponent()
    }


    /**
     * 应用初始化
     */
    private fun toInit() {
        appInit().allInit(appDelegate.appComponent().application())

        if (SysUtil.isMainProcess(appDelegate.appComponent().application())) {
            appInit().mainInit(appDelegate.appComponent().application())
            appInit().threadInit(appDelegate.appComponent().application())
        }
    }


    /**
     * 返回app初始化类
     */
    abstract fun appInit() : BaseAppInit

    /**
     * 配置module
     */
    abstract fun configModule() : ConfigModule

    /**
     * 静态变量
     */
    companion object {
        lateinit var app : Application

    }


}
