// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api.nativeAd

import com.bytedance.msdk.api.AdError

/**
 * Result of a native ad load.
 */
interface TTNativeAdLoadCallback {
    fun onAdLoaded(list: MutableList<TTNativeAd>?)

    fun onAdLoadedFial(adError: AdError?)
}
