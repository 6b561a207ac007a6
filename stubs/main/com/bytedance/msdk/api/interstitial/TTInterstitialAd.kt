// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api.interstitial

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdSlot
import com.bytedance.msdk.api.adButton
import com.bytedance.msdk.api.adPlaceholder

/**
 * Interstitial ad for one ad unit. showAd lays a full-size placeholder over the activity's
 * content; its close button closes the ad and a click on the box is an ad click. An ad is shown
 * once. The placeholder is no video and opens nothing, so onAdOpened and onAdLeftApplication are
 * never reported.
 */
class TTInterstitialAd(activity: Activity, private val adUnitId: String) {

    private val handler = Handler(Looper.getMainLooper())
    private var loadCallback: TTInterstitialAdLoadCallback? = null
    private var listener: TTInterstitialAdListener? = null
    private var loaded = false
    private var adView: View? = null

    /**
     * Answers on the main looper: loaded for a non-blank unit id, a failure for a blank one.
     */
    fun loadAd(adSlot: AdSlot, loadCallback: TTInterstitialAdLoadCallback) {
        this.loadCallback = loadCallback
        handler.post {
            if (adUnitId.isBlank()) {
                this.loadCallback?.onInterstitialLoadFail(
                    AdError(AdError.CODE_BLANK_UNIT_ID, "ad unit id is blank")
                )
            } else {
                loaded = true
                this.loadCallback?.onInterstitialLoad()
            }
        }
    }

    fun setTTAdInterstitialListener(listener: TTInterstitialAdListener) {
        this.listener = listener
    }

    /** Shows the loaded ad over the activity, or reports onInterstitialShowFail when none is loaded. */
    fun showAd(activity: Activity) {
        if (!loaded) {
            listener?.onInterstitialShowFail(
                AdError(AdError.CODE_NOT_LOADED, "interstitial ad $adUnitId is not loaded")
            )
            return
        }
        loaded = false
        val view = placeholder(activity)
        activity.addContentView(
            view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        adView = view
        listener?.onInterstitialShow()
    }

    /** Removes the view, cancels a pending load answer and drops the callbacks. */
    fun destroy() {
        handler.removeCallbacksAndMessages(null)
        removeView()
        loadCallback = null
        listener = null
        loaded = false
    }

    private fun removeView() {
        adView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        adView = null
    }

    /** A coloured box naming the ad, with a close button. */
    private fun placeholder(activity: Activity): View = adPlaceholder(
        activity, Color.GRAY, "Interstitial ad\n$adUnitId", { listener?.onInterstitialAdClick() },
        adButton(activity, "关闭") {
            removeView()
            listener?.onInterstitialClosed()
        }
    )
}

