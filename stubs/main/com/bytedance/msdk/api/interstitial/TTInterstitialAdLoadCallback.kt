// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api.interstitial

import com.bytedance.msdk.api.AdError

/**
 * Result of an interstitial ad load.
 */
interface TTInterstitialAdLoadCallback {
    fun onInterstitialLoad()

    fun onInterstitialLoadFail(adError: AdError?)
}
