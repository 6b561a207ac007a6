// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api.nativeAd

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdSlot

/**
 * Loads native ads for one ad unit.
 */
class TTUnifiedNativeAd(private val activity: Activity, private val adUnitId: String) {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Answers on the main looper: adCount ads for a non-blank unit id, a failure for a blank one.
     */
    fun loadAd(adSlot: AdSlot, callback: TTNativeAdLoadCallback) {
        handler.post {
            if (adUnitId.isBlank()) {
                callback.onAdLoadedFial(AdError(AdError.CODE_BLANK_UNIT_ID, "ad unit id is blank"))
            } else {
                callback.onAdLoaded(MutableList(adSlot.adCount) { TTNativeAd(activity, adUnitId, adSlot) })
            }
        }
    }
}
