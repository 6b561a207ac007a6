// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api

/**
 * The default video options: muted, with the app volume at 0.
 */
object TTVideoOptionUtil {
    fun getTTVideoOption(): TTVideoOption = TTVideoOption.Builder()
        .setMuted(true)
        .setAdmobAppVolume(0.0f)
        .build()
}
