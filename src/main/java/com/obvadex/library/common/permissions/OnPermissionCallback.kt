package com.obvadex.library.common.permissions

/**
 * 一次权限请求的结果回调
 */
interface OnPermissionCallback {

    /**
     * 有权限被授予
     *
     * @param permissions 已授予的权限
     * @param all 请求的权限是否全部授予
     */
    fun onGranted(permissions: List<String>?, all: Boolean)

    /**
     * 有权限被拒绝
     *
     * @param permissions 被拒绝的权限
     * @param never 是否有权限被永久拒绝（勾选了"不再询问"）
     */
    fun onDenied(permissions: List<String>?, never: Boolean)
}
