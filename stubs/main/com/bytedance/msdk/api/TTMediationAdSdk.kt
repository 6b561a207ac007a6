// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.UUID

/**
 * SDK-wide calls: permissions, config callbacks and the install id.
 */
object TTMediationAdSdk {

    private const val PERMISSION_REQUEST_CODE = 1001
    private const val PREFS_NAME = "tt_mediation_sdk"
    private const val KEY_ZBH = "zbh"

    /** Permissions the ads ask for. */
    private val PERMISSIONS = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    private val configCallbacks = LinkedHashSet<TTSettingConfigCallback>()

    /**
     * Asks for the permissions not yet granted; only an Activity can ask, so other contexts do nothing.
     */
    fun requestPermissionIfNecessary(context: Context) {
        val missing = PERMISSIONS.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (context is Activity && missing.isNotEmpty()) {
            ActivityCompat.requestPermissions(context, missing.toTypedArray(), PERMISSION_REQUEST_CODE)
        }
    }

    /**
     * Adds the callback; the config here is ready at once, so configLoad() is posted to the main
     * looper, unless the callback is unregistered before it runs.
     */
    fun registerConfigCallback(callback: TTSettingConfigCallback) {
        configCallbacks.add(callback)
        Handler(Looper.getMainLooper()).post {
            if (callback in configCallbacks) {
                callback.configLoad()
            }
        }
    }

    fun unregisterConfigCallback(callback: TTSettingConfigCallback) {
        configCallbacks.remove(callback)
    }

    /**
     * The id of this install: a UUID made on the first call and kept in the app's SharedPreferences.
     */
    fun getZbh(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.getString(KEY_ZBH, null)?.let { return it }
        val id = UUID.randomUUID().toString()
        prefs.edit().putString(KEY_ZBH, id).apply()
        return id
    }
}
