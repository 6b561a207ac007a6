// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api.interstitial

import com.bytedance.msdk.api.AdError

/**
 * Show and user events of an interstitial ad.
 */
interface TTInterstitialAdListener {
    fun onInterstitialShow()

    fun onInterstitialShowFail(adError: AdError?)

    fun onInterstitialAdClick()

    fun onInterstitialClosed()

    /** A video interstitial started playing. */
    fun onAdOpened()

    /** The ad sent the user out of the app. */
    fun onAdLeftApplication()
}
