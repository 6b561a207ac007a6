/*
 * Lets a caller ask for runtime permissions without its own result handling. The companion's
 * request adds a headless PermissionFragment to the activity and starts the system request;
 * onRequestPermissionsResult splits the answer into granted and denied lists, removes the fragment
 * and reports to the stored callback.
 */
package com.obvadex.library.common.permissions

import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 无界面的 Fragment：向系统申请权限，收到结果后移除自己并回调 [OnPermissionCallback]。
 */
class PermissionFragment : Fragment() {

    /** 申请前已授予的权限，结果中一并算作已授予 */
    private var grantedBefore: List<String> = emptyList()

    /**
     * When null, the result is still processed and the fragment removed, but nobody is told.
     */
    private var callback: OnPermissionCallback? = null

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        val activity = requireActivity()
        // Starts from the permissions granted before the request, so onGranted lists every granted
        // one, not only the new ones.
        val granted = grantedBefore.toMutableList()
        val denied = mutableListOf<String>()
        // A permission with no matching entry in grantResults counts as denied.
        permissions.forEachIndexed { index, permission ->
            if (grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission)
            } else {
                denied.add(permission)
            }
        }
        // Removed before the callback runs, since the callback may start another request.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        val callback = callback ?: return
        // Both callbacks can run: with CAMERA granted before and RECORD_AUDIO now denied,
        // onGranted gets CAMERA with all false, then onDenied gets RECORD_AUDIO.
        if (granted.isNotEmpty()) {
            callback.onGranted(granted, denied.isEmpty())
        }
        if (denied.isNotEmpty()) {
            // "Don't ask again": denied, and the system no longer offers a rationale.
            val never = denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
            callback.onDenied(denied, never)
        }
    }

    companion object {

        /** Tag of the fragment in the activity's supportFragmentManager */
        const val TAG = "PermissionFragment"

        /** Request code passed to requestPermissions */
        const val REQUEST_CODE = 1024

        /**
         * 添加 Fragment 并申请 [permissions]；[granted] 为已授予、无需申请的权限
         */
        @Suppress("DEPRECATION")
        internal fun request(
            activity: FragmentActivity,
            granted: List<String>,
            permissions: List<String>,
            callback: OnPermissionCallback
        ) {
            val fragment = PermissionFragment()
            fragment.grantedBefore = granted
            fragment.callback = callback
            // Committed now, so the fragment is attached before requestPermissions, which throws
            // on a fragment with no host.
            activity.supportFragmentManager.beginTransaction()
                .add(fragment, TAG)
                .commitNowAllowingStateLoss()
            // The result arrives later through onRequestPermissionsResult on this fragment.
            fragment.requestPermissions(permissions.toTypedArray(), REQUEST_CODE)
        }
    }
}
