// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api.splash

import com.bytedance.msdk.api.AdError

/**
 * Show and user events of a splash ad.
 */
interface TTSplashAdListener {
    fun onAdClicked()

    fun onAdShow()

    fun onAdShowFail(adError: AdError?)

    fun onAdSkip()

    fun onAdDismiss()
}
