// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api.splash

import com.bytedance.msdk.api.AdError

/**
 * Result of a splash ad load.
 */
interface TTSplashAdLoadCallback {
    fun onSplashAdLoadFail(adError: AdError?)

    fun onSplashAdLoadSuccess()

    fun onAdLoadTimeout()
}
