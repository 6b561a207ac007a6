// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api

/**
 * The default video options.
 */
object TTVideoOptionUtil {
    fun getTTVideoOption(): TTVideoOption = TTVideoOption.Builder().build()
}
