package com.obvadex.library.common.permissions

/**
 * 权限申请的最终结果回调
 */
interface IPermissionCallback {

    /**
     * 已获得权限
     */
    fun onGranted()

    /**
     * 权限被拒绝
     */
    fun onDenied()
}
