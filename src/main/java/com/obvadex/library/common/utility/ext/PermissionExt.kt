/*
 * Wraps runtime permission requests for storage, camera, audio recording and phone calls in
 * extension functions on FragmentActivity and Fragment, which report back through a two-outcome
 * IPermissionCallback. Each public extension forwards to a private function for its permission.
 * That function first checks the current grant through PermissionUtils and reports granted at once
 * if the permission is held. Otherwise it builds an OnPermissionCallback and passes it to
 * requestPermission, which asks XXPermissions for that one permission. On a partial grant or an
 * ordinary denial the callback issues the same request again with itself, so the caller hears back
 * only after a full grant or a permanent denial.
 */
package com.obvadex.library.common.utility.ext

import android.Manifest

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.obvadex.library.common.permissions.IPermissionCallback
import com.obvadex.library.common.permissions.OnPermissionCallback
import com.obvadex.library.common.permissions.PermissionUtils
import com.obvadex.library.common.permissions.XXPermissions
import com.obvadex.library.common.utility.log.LogUtil

/**
 * 文件存储权限
 */
fun FragmentActivity.storagePermission(callback: IPermissionCallback) {
    storage(this, callback)
}

/**
 * 文件存储权限
 */
fun Fragment.storagePermission(callback: IPermissionCallback) {
    // A fragment's activity can be null while the fragment is not attached, and the non-null
    // assertion on the next line depends on this check.
    if (activity.isNotNull()) {
        storage(activity!!, callback)
    } else {
        callback.onGranted()
    }
}

/**
 * 文件存储权限
 */
private fun storage(activity: FragmentActivity, callback: IPermissionCallback) {
    // When the grant is already held, the else branch reports success and no system request is
    // made.
    if (!PermissionUtils.isGrantedStoragePermission(activity)) {
        // The anonymous callback captures the activity and the caller's callback, and passes
        // itself as this into every retry, so each round lands in these same handlers.
        val onPermissionCallback = object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>?, all: Boolean) {
                // When all is false, the same single-permission request is repeated instead of
                // reporting success.
                if (all) {
                    LogUtil.i("已允许存储权限")
                    callback.onGranted()
                } else {
                    requestPermission(activity, Manifest.permission.MANAGE_EXTERNAL_STORAGE, this)
                }
            }

            override fun onDenied(permissions: List<String>?, never: Boolean) {
                // never marks a permanent denial: the caller is told onDenied first, then the
                // denied list goes to XXPermissions.startPermissionActivity. Storage is the only
                // case in this file that makes that second call.
                if (never) {
                    LogUtil.i("存储权限已永久拒绝")
                    callback.onDenied()
                    XXPermissions.startPermissionActivity(activity, permissions)
                } else {
                    // An ordinary denial is retried only when the denied list is non-null and
                    // non-empty.
                    if (!permissions.isNullOrEmpty()) {
                        LogUtil.i("存储权限已拒绝, $permissions")
                        requestPermission(
                            activity,
                            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                            this
                        )
                    }
                }
            }
        }
        // First request; the retries above reuse onPermissionCallback through this.
        requestPermission(activity, Manifest.permission.MANAGE_EXTERNAL_STORAGE, onPermissionCallback)
    } else {
        LogUtil.i("已允许存储权限")
        callback.onGranted()
    }
}

/**
 * 相机权限
 */
fun FragmentActivity.cameraPermission(callback: IPermissionCallback) {
    camera(this, callback)
}

/**
 * 相机权限
 */
fun Fragment.cameraPermission(callback: IPermissionCallback) {
    if (activity.isNotNull()) {
        camera(activity!!, callback)
    } else {
        callback.onGranted()
    }
}

/**
 * 相机权限
 */
private fun camera(activity: FragmentActivity, callback: IPermissionCallback) {
    // Same flow as storage, but for CAMERA and with no follow-up call after a permanent denial.
    if (!PermissionUtils.isGrantedCameraPermission(activity)) {
        val onPermissionCallback = object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>?, all: Boolean) {
                if (all) {
                    LogUtil.i("已允许相机权限")
                    callback.onGranted()
                } else {
                    requestPermission(activity, Manifest.permission.CAMERA, this)
                }
            }

            override fun onDenied(permissions: List<String>?, never: Boolean) {
                if (never) {
                    LogUtil.i("相机权限已永久拒绝")
                    callback.onDenied()
                } else {
                    // Unlike the storage branch, any non-permanent denial is retried, whatever the
                    // list holds.
                    LogUtil.i("相机权限已拒绝, $permissions")
                    requestPermission(activity, Manifest.permission.CAMERA, this)
                }
            }
        }
        requestPermission(activity, Manifest.permission.CAMERA, onPermissionCallback)
    } else {
        LogUtil.i("已允许相机权限")
        callback.onGranted()
    }
}

/**
 * 录音权限
 */
fun FragmentActivity.recordPermission(callback: IPermissionCallback) {
    record(this, callback)
}

/**
 * 录音权限
 */
fun Fragment.recordPermission(callback: IPermissionCallback) {
    if (activity.isNotNull()) {
        record(activity!!, callback)
    } else {
        callback.onGranted()
    }
}

/**
 * 录音权限
 */
private fun record(activity: FragmentActivity, callback: IPermissionCallback) {
    // Same flow for RECORD_AUDIO, with no logging.
    if (!PermissionUtils.isGrantedRecordPermission(activity)) {
        val onPermissionCallback = object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>?, all: Boolean) {
                if (all) {
                    callback.onGranted()
                } else {
                    requestPermission(activity, Manifest.permission.RECORD_AUDIO, this)
                }
            }

            override fun onDenied(permissions: List<String>?, never: Boolean) {
                if (never) {
                    callback.onDenied()
                } else {
                    requestPermission(activity, Manifest.permission.RECORD_AUDIO, this)
                }
            }
        }
        requestPermission(activity, Manifest.permission.RECORD_AUDIO, onPermissionCallback)
    } else {
        callback.onGranted()
    }
}

/**
 * 拨打电话权限
 */
fun FragmentActivity.callPhonePermission(callback: IPermissionCallback) {
    callPhone(this, callback)
}

/**
 * 拨打电话权限
 */
fun Fragment.callPhonePermission(callback: IPermissionCallback) {
    if (activity.isNotNull()) {
        callPhone(activity!!, callback)
    } else {
        callback.onGranted()
    }
}

/**
 * 拨打电话权限
 */
private fun callPhone(activity: FragmentActivity, callback: IPermissionCallback) {
    // Same flow for CALL_PHONE; a permanent denial only reports onDenied.
    if (!PermissionUtils.isGrantedCallPhonePermission(activity)) {
        val onPermissionCallback = object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>?, all: Boolean) {
                if (all) {
                    callback.onGranted()
                } else {
                    requestPermission(activity, Manifest.permission.CALL_PHONE, this)
                }
            }

            override fun onDenied(permissions: List<String>?, never: Boolean) {
                if (never) {
                    callback.onDenied()
                } else {
                    requestPermission(activity, Manifest.permission.CALL_PHONE, this)
                }
            }
        }
        requestPermission(activity, Manifest.permission.CALL_PHONE, onPermissionCallback)
    } else {
        callback.onGranted()
    }
}

/**
 * 单个权限请求
 *
 * @param permission 权限
 */
private fun requestPermission(
    activity: FragmentActivity,
    permission: String,
    callback: OnPermissionCallback
) {
    // Builds a fresh XXPermissions request for exactly one permission on each call, and every
    // private helper above goes through here, retries included.
    XXPermissions.with(activity)
        .permission(permission)
        .request(callback)
}

/**
 * 多个权限请求
 *
 * @param permissions 权限组
 */
private fun requestPermissions(
    activity: FragmentActivity,
    permissions: Array<String>,
    callback: OnPermissionCallback
) {
    // Same builder, but passing the whole array, so one callback receives the result for the
    // group.
    XXPermissions.with(activity)
        .permission(permissions)
        .request(callback)
}
