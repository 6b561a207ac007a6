/*
 * Reads the screen width and keeps one random identifier per install. getMyUUID is synchronized
 * and caches its result in myUUID, so only the first call touches SharedPreferences.
 */
package com.obvadex.library.common.utils

import android.app.Activity
import android.content.Context
import java.util.UUID

import com.obvadex.library.common.app.BaseApp

/**
 * 设备信息工具
 */
object DeviceUtils {

    private const val PREFS_NAME = "device_info"
    private const val KEY_UUID = "my_uuid"

    private var myUUID: String? = null

    /**
     * 屏幕宽度（像素）
     */
    @JvmStatic
    fun getWidthPixels(activity: Activity): Int {
        return activity.resources.displayMetrics.widthPixels
    }

    /**
     * 本次安装的唯一标识：首次调用时随机生成，之后每次返回同一个值。
     * Kept in BaseApp.app's SharedPreferences when the app is set, otherwise only in memory.
     */
    @JvmStatic
    @Synchronized
    fun getMyUUID(): String {
        // A cached id wins. Otherwise a stored id is read, and only when none is stored is a new
        // UUID made and written with apply(). If BaseApp.app is not yet set, prefs is null, so the
        // id lives only in memory, and the cache keeps later calls from writing it.
        myUUID?.let { return it }
        val prefs = try {
            BaseApp.app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        val uuid = prefs?.getString(KEY_UUID, null) ?: UUID.randomUUID().toString().also {
            prefs?.edit()?.putString(KEY_UUID, it)?.apply()
        }
        myUUID = uuid
        return uuid
    }
}
