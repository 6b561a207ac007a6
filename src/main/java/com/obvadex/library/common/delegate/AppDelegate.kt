/*
 * Sets up the application-level component and the activity lifecycle callbacks. attachBaseContext
 * lets configModule add its own callbacks to activityLifecycleList. onCreate then builds the
 * component from the application and a GlobalConfigModule filled by configModule. It stores
 * configModule in the component's extras and registers ActivityLifecycle together with every
 * listed callback. onTerminate unregisters the same set. onCreate must run before appComponent or
 * onTerminate, because their lateinit fields are unset until then.
 */
package com.obvadex.library.common.delegate

import android.app.Application
import android.content.Context
import com.obvadex.library.common.app.AppComponentImpl
import com.obvadex.library.common.app.IApp
import com.obvadex.library.common.app.IAppComponent
import com.obvadex.library.common.app.IAppLifecycles
import com.obvadex.library.common.config.ConfigModule
import com.obvadex.library.common.config.GlobalConfigModule
import com.obvadex.library.common.lifcycle.ActivityLifecycle

class AppDelegate constructor(private val configModule:ConfigModule): IApp,IAppLifecycles {
    /**
     * context
     */
    private lateinit var application: Application
    /**
     * appComponent
     */
    private lateinit var appComponent: IAppComponent
    /**
     * activity 生命周期接口
     */
    private lateinit var activityLifecycle: Application.ActivityLifecycleCallbacks
    /**
     * 自定义活动生命周期集合
     */
    private val activityLifecycleList:ArrayList<Application.ActivityLifecycleCallbacks> by lazy { ArrayList() }

    /**
     * This runs before onCreate, so callbacks injected here are already listed when onCreate
     * registers them. A null context injects nothing.
     */
    override fun attachBaseContext(context: Context?) {
        context?.apply {
            configModule.injectActivityLifecycle(this,activityLifecycleList)
        }
    }

    override fun onCreate(application: Application) {
        this.application = application
        appComponent = AppComponentImpl.Builder().apply {
            application(application)
            globalConfig(getConfigModule(application))
        }.build()
        // Puts configModule into the component's extras under the key javaClass.
        appComponent.extras().apply {
            put("javaClass",configModule)
        }
        activityLifecycle = ActivityLifecycle(application,configModule)
        this.application.registerActivityLifecycleCallbacks(activityLifecycle)
        activityLifecycleList.forEach {
            this.application.registerActivityLifecycleCallbacks(it)
        }
    }

    /**
     * Reverses exactly what onCreate registered.
     */
    override fun onTerminate(application: Application) {
        this.application.unregisterActivityLifecycleCallbacks(activityLifecycle)
        activityLifecycleList.forEach {
            this.application.unregisterActivityLifecycleCallbacks(it)
        }
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onCreate.
     */
    override fun appComponent(): IAppComponent {
        return appComponent
    }

    /**
     * configModule writes its options into the object that GlobalConfigModule.build hands to the
     * lambda.
     */
    private fun getConfigModule(context: Context):GlobalConfigModule{
        return GlobalConfigModule.build {
            configModule.applyOptions(context,it)
        }
    }
}
