// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api.splash

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdSlot
import com.bytedance.msdk.api.adButton
import com.bytedance.msdk.api.adPlaceholder

/**
 * Splash ad for one ad unit. showAd fills the container with a placeholder box: "跳过" reports
 * onAdSkip, "关闭" reports onAdDismiss, and a click on the box is an ad click. A load answers on
 * the next main-looper turn, well within any timeout, so onAdLoadTimeout is never reported.
 */
class TTSplashAd(private val activity: Activity, private val adUnitId: String) {

    private val handler = Handler(Looper.getMainLooper())
    private var loadCallback: TTSplashAdLoadCallback? = null
    private var listener: TTSplashAdListener? = null
    private var loaded = false
    private var adView: View? = null

    /** No bidding here, so the pre-bid eCPM is always "0". */
    val preEcpm: String
        get() = "0"

    /** This stand-in fills every ad itself, under the ad unit id. */
    val adNetworkRitId: String
        get() = adUnitId

    /**
     * Load with fallback network info; there is no other network here, so it loads like the
     * overload without it.
     */
    fun loadAd(
        adSlot: AdSlot,
        pangleInfo: PangleNetworkRequestInfo,
        loadCallback: TTSplashAdLoadCallback?,
        timeout: Int
    ) {
        load(loadCallback)
    }

    fun loadAd(adSlot: AdSlot, loadCallback: TTSplashAdLoadCallback, timeout: Int) {
        load(loadCallback)
    }

    /** Answers on the main looper: success for a non-blank unit id, a failure for a blank one. */
    private fun load(loadCallback: TTSplashAdLoadCallback?) {
        this.loadCallback = loadCallback
        handler.post {
            if (adUnitId.isBlank()) {
                this.loadCallback?.onSplashAdLoadFail(
                    AdError(AdError.CODE_BLANK_UNIT_ID, "ad unit id is blank")
                )
            } else {
                loaded = true
                this.loadCallback?.onSplashAdLoadSuccess()
            }
        }
    }

    fun setTTAdSplashListener(listener: TTSplashAdListener?) {
        this.listener = listener
    }

    /**
     * Shows the loaded ad in the container and reports onAdShow, or onAdShowFail when none is
     * loaded. The ad is shown once: showing it again only moves its view into the container.
     */
    fun showAd(container: ViewGroup) {
        val shown = adView
        if (shown != null) {
            if (shown.parent !== container) {
                (shown.parent as? ViewGroup)?.removeView(shown)
                container.addView(shown, matchParent())
            }
            return
        }
        if (!loaded) {
            listener?.onAdShowFail(AdError(AdError.CODE_NOT_LOADED, "splash ad $adUnitId is not loaded"))
            return
        }
        val view = placeholder()
        container.addView(view, matchParent())
        adView = view
        listener?.onAdShow()
    }

    /** Removes the view, cancels a pending load answer and drops the callbacks. */
    fun destroy() {
        handler.removeCallbacksAndMessages(null)
        adView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        adView = null
        loadCallback = null
        listener = null
        loaded = false
    }

    private fun matchParent() =
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    /** A coloured box naming the ad, with skip and close buttons. */
    private fun placeholder(): View = adPlaceholder(
        activity, Color.DKGRAY, "Splash ad\n$adUnitId", { listener?.onAdClicked() },
        adButton(activity, "跳过") { listener?.onAdSkip() },
        adButton(activity, "关闭") { listener?.onAdDismiss() }
    )
}

