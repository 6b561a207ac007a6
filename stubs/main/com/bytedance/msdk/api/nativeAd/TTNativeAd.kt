// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api.nativeAd

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.bytedance.msdk.api.AdSlot
import com.bytedance.msdk.api.adPlaceholder

/**
 * One loaded native ad; render() makes its express view, a placeholder box sized from the slot.
 */
class TTNativeAd internal constructor(
    private val context: Context,
    private val adUnitId: String,
    private val adSlot: AdSlot
) {

    private var listener: TTNativeExpressAdListener? = null

    /** The rendered view, or null before render() and after destroy(). */
    var expressView: View? = null
        private set

    fun setTTNativeAdListener(listener: TTNativeExpressAdListener) {
        this.listener = listener
    }

    /**
     * Width is the slot's image width in pixels; a slot height of 0 gives width * 9 / 16.
     * Reports onRenderSuccess with that size, then onAdShow.
     */
    fun render() {
        val width = adSlot.imageWidth
        val height = if (adSlot.imageHeight > 0) adSlot.imageHeight else width * 9 / 16
        val view = expressView ?: placeholder()
        view.layoutParams = ViewGroup.LayoutParams(width, height)
        expressView = view
        listener?.onRenderSuccess(width.toFloat(), height.toFloat())
        listener?.onAdShow()
    }

    /** Removes the view from its parent and drops the listener. */
    fun destroy() {
        expressView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        expressView = null
        listener = null
    }

    /** A coloured box naming the ad; a click on it is an ad click. */
    private fun placeholder(): View =
        adPlaceholder(context, Color.rgb(0x33, 0x66, 0x99), "Feed ad\n$adUnitId", { listener?.onAdClick() })
}

