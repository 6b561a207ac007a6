/*
 * Thin singleton wrapper over TTMediationAdSdk that forwards the permission request, registers and
 * unregisters one shared settings-config callback that only logs, and returns the string given by
 * getZbh.
 */
package com.video.lib.sdk.manager

import android.content.Context
import com.bytedance.msdk.api.TTMediationAdSdk
import com.bytedance.msdk.api.TTSettingConfigCallback
import com.obvadex.library.common.utility.log.LogUtil

/**
 *  说明：广告基础功能的管理类
 */
object AdManager {

    fun requestPermissionIfNecessary(context: Context) {
        TTMediationAdSdk.requestPermissionIfNecessary(context)
    }

    /**
     * Kept as one instance, so unregisterConfigCallback passes the very object that
     * registerConfigCallback added.
     */
    private val ttSettingConfigCallback =
        TTSettingConfigCallback {
            LogUtil.d("ttSettingConfigCallback")
        }

    fun  registerConfigCallback(){
        TTMediationAdSdk.registerConfigCallback(ttSettingConfigCallback)
    }

    fun  unRegisterConfigCallback(){
        TTMediationAdSdk.unregisterConfigCallback(ttSettingConfigCallback)
    }


    fun getOaid(context: Context): String {
        return TTMediationAdSdk.getZbh(context)
    }
}
