// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api

/**
 * Told once the SDK's ad configuration is ready.
 */
fun interface TTSettingConfigCallback {
    fun configLoad()
}
