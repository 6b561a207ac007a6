/*
 * Builds a runtime permission request for one activity through chained calls. request splits the
 * collected names into already granted and pending ones; if none is pending the callback runs at
 * once, otherwise PermissionFragment asks the system for the rest and reports later.
 * startPermissionActivity opens the app's settings page for permissions the user must grant by
 * hand.
 */
package com.obvadex.library.common.permissions

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.fragment.app.FragmentActivity

/**
 * 运行时权限请求：`XXPermissions.with(activity).permission(...).request(callback)`。
 *
 * Permissions already granted are not asked for again; the rest are asked through a headless
 * [PermissionFragment], and the result arrives later on the callback.
 */
class XXPermissions private constructor(private val activity: FragmentActivity) {

    /**
     * Keeps the order of addition and any duplicates.
     */
    private val permissions = mutableListOf<String>()

    /**
     * 添加一个权限
     */
    fun permission(permission: String): XXPermissions {
        permissions.add(permission)
        // Returning this allows chained calls.
        return this
    }

    /**
     * 添加一组权限
     */
    fun permission(permissions: Array<String>): XXPermissions {
        this.permissions.addAll(permissions)
        return this
    }

    /**
     * 发起请求：全部已授予时立即回调 onGranted(全部, true)，否则向系统申请未授予的权限
     */
    fun request(callback: OnPermissionCallback) {
        val granted = permissions.filter { PermissionUtils.isGranted(activity, it) }
        // An empty list also passes, so request with no permissions calls onGranted with an empty
        // list and true.
        if (granted.size == permissions.size) {
            callback.onGranted(granted, true)
            return
        }
        // Subtracting a set drops every occurrence of each granted name; with CAMERA granted and
        // RECORD_AUDIO not, only RECORD_AUDIO is asked for.
        PermissionFragment.request(activity, granted, permissions - granted.toSet(), callback)
    }

    companion object {

        /**
         * 以 Activity 发起请求
         */
        @JvmStatic
        fun with(activity: FragmentActivity): XXPermissions {
            return XXPermissions(activity)
        }

        /**
         * 打开本应用的权限设置页；包含 MANAGE_EXTERNAL_STORAGE 时（Android 11 及以上）打开"所有文件访问权限"页
         */
        @JvmStatic
        fun startPermissionActivity(activity: Activity, permissions: List<String>?) {
            // The package URI points the settings page at this app.
            val uri = Uri.parse("package:" + activity.packageName)
            // R is API level 30; on older versions, or without MANAGE_EXTERNAL_STORAGE, the
            // general app details page opens.
            val action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                permissions?.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE) == true
            ) {
                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
            } else {
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            }
            activity.startActivity(Intent(action, uri))
        }
    }
}
