/*
 * Static helpers for app-wide access: the app component is found from the application context, its
 * repository manager hands out Retrofit service instances, and Activities can be started by an
 * implicit intent action.
 */
package com.obvadex.library.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.obvadex.library.common.app.IApp
import com.obvadex.library.common.app.IAppComponent

object HUtil {

    /**
     * APP 统一的组件
     */
    @JvmStatic
    fun obtainAppComponent(context: Context): IAppComponent? {
        val application = context.applicationContext
        // Yields null when the Application does not implement IApp, so callers must handle a
        // missing component.
        return if (application is IApp) {
            application.appComponent()
        } else {
            null
        }
    }

    /**
     * 获取指定Service/Server
     */
    @JvmStatic
    fun <T> obtainApiService(appComponent: IAppComponent, clazz: Class<T>): T {
        return appComponent.repositoryManager().obtainRetrofitService(clazz)
    }

    /**
     * 通过 action 启动 Activity
     *
     * @param action <intent-filter>
     *                 <action android:name="com.obvadex.jd" />
     *                 <category android:name="android.intent.category.DEFAULT" />
     *              </intent-filter>
     *
     * @param category android.intent.category.DEFAULT
     */
    fun openActivityWithAction(activity: Activity, category: String, action: String?) {
        // A null, empty or whitespace-only action skips the launch; otherwise the implicit intent
        // must match an activity declaring that action and category.
        if (action.isNullOrBlank().not()) {
            val intent = Intent()
            intent.action = action
            intent.addCategory(category)
            activity.startActivity(intent)
        }
    }
}
