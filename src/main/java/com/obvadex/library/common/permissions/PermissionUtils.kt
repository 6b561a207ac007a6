/*
 * Answers whether this app currently holds a given permission; the named checks for storage,
 * camera, audio recording and phone calls all go through isGranted.
 */
package com.obvadex.library.common.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

/**
 * 权限是否已授予的判断
 */
object PermissionUtils {

    /**
     * 文件存储权限：检查的是存储请求所申请的 MANAGE_EXTERNAL_STORAGE
     */
    @JvmStatic
    fun isGrantedStoragePermission(context: Context): Boolean {
        // Checks MANAGE_EXTERNAL_STORAGE only, not the older read or write storage permissions.
        return isGranted(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    /**
     * 相机权限
     */
    @JvmStatic
    fun isGrantedCameraPermission(context: Context): Boolean {
        return isGranted(context, Manifest.permission.CAMERA)
    }

    /**
     * 录音权限
     */
    @JvmStatic
    fun isGrantedRecordPermission(context: Context): Boolean {
        return isGranted(context, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * 拨打电话权限
     */
    @JvmStatic
    fun isGrantedCallPhonePermission(context: Context): Boolean {
        return isGranted(context, Manifest.permission.CALL_PHONE)
    }

    /**
     * Internal so XXPermissions can sort requested permissions into granted and pending with the
     * same check.
     */
    internal fun isGranted(context: Context, permission: String): Boolean {
        // Any result other than PERMISSION_GRANTED, including a permission missing from the
        // manifest, gives false.
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED
    }
}
