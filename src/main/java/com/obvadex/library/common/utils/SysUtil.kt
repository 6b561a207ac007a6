package com.obvadex.library.common.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object SysUtil {

    /**
     * Whether the current process is the app's main process, whose name is the package name.
     */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        return context.packageName == currentProcessName(context)
    }

    /**
     * Name of the process this code runs in, or null when it cannot be found.
     */
    private fun currentProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        return activityManager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}
