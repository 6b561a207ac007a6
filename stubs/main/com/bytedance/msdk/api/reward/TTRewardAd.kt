// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api.reward

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdSlot
import com.bytedance.msdk.api.adButton
import com.bytedance.msdk.api.adPlaceholder

/**
 * Reward video for one ad unit. showRewardAd lays a full-size placeholder over the activity's
 * content; its "video" finishes on the next main-looper turn (complete, then reward verified),
 * unless skipped first, and only then can it be closed. An ad is shown once.
 */
open class TTRewardAd(activity: Activity, private val adUnitId: String) {

    private val handler = Handler(Looper.getMainLooper())
    private val loadInfos = mutableListOf<String>()
    private var loadCallback: TTRewardedAdLoadCallback? = null
    private var listener: TTRewardedAdListener? = null
    private var adView: View? = null

    /** True once a load is cached, until the ad is shown or destroyed. */
    var isReady: Boolean = false
        private set

    /** No bidding here, so the pre-bid eCPM is always "0". */
    val preEcpm: String
        get() = "0"

    /** This stand-in fills every ad itself, under the ad unit id. */
    val adNetworkRitId: String
        get() = adUnitId

    /**
     * Answers on the main looper: for a non-blank unit id onRewardVideoAdLoad then
     * onRewardVideoCached (isReady turns true in between), for a blank one a failure.
     */
    fun loadRewardAd(adSlot: AdSlot, loadCallback: TTRewardedAdLoadCallback) {
        this.loadCallback = loadCallback
        handler.post {
            if (adUnitId.isBlank()) {
                val error = AdError(AdError.CODE_BLANK_UNIT_ID, "ad unit id is blank")
                loadInfos.add("adUnitId=$adUnitId, failed: ${error.code} ${error.message}")
                this.loadCallback?.onRewardVideoLoadFail(error)
            } else {
                loadInfos.add("adUnitId=$adUnitId, loaded")
                this.loadCallback?.onRewardVideoAdLoad()
                isReady = true
                this.loadCallback?.onRewardVideoCached()
            }
        }
    }

    /** One line per finished load of this ad, saying what was asked and how it ended. */
    fun getAdLoadInfoList(): List<String> = loadInfos.toList()

    /** Shows the cached ad over the activity, or reports onRewardedAdShowFail when none is ready. */
    fun showRewardAd(activity: Activity, listener: TTRewardedAdListener) {
        if (!isReady) {
            listener.onRewardedAdShowFail(
                AdError(AdError.CODE_NOT_LOADED, "reward ad $adUnitId is not loaded")
            )
            return
        }
        isReady = false
        this.listener = listener
        val view = placeholder(activity)
        activity.addContentView(
            view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        adView = view
        listener.onRewardedAdShow()
    }

    /** Removes the view, cancels pending load answers and playback, and drops the callbacks. */
    fun destroy() {
        handler.removeCallbacksAndMessages(null)
        removeView()
        loadCallback = null
        listener = null
        isReady = false
    }

    private fun removeView() {
        adView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        adView = null
    }

    /**
     * A coloured box naming the ad, with skip and close buttons. Playback finishes on a posted
     * step; close only acts once playback has finished or was skipped.
     */
    private fun placeholder(activity: Activity): View {
        var finished = false
        lateinit var skip: Button
        lateinit var close: Button
        val playFinished = Runnable {
            finished = true
            skip.isEnabled = false
            close.isEnabled = true
            listener?.onVideoComplete()
            listener?.onRewardVerify(RewardItem(true, 1f, "reward"))
        }
        skip = adButton(activity, "跳过") {
            if (!finished) {
                handler.removeCallbacks(playFinished)
                finished = true
                skip.isEnabled = false
                close.isEnabled = true
                listener?.onSkippedVideo()
            }
        }
        close = adButton(activity, "关闭") {
            if (finished) {
                removeView()
                listener?.onRewardedAdClosed()
            }
        }
        close.isEnabled = false
        handler.post(playFinished)
        return adPlaceholder(activity, Color.BLACK, "Reward video ad\n$adUnitId", { listener?.onRewardClick() }, skip, close)
    }
}
