// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api.nativeAd

import android.view.View

/**
 * Render and user events of a native (express) ad.
 */
interface TTNativeExpressAdListener {
    fun onAdShow()

    fun onAdClick()

    /** Render finished; the size of the express view in pixels. */
    fun onRenderSuccess(width: Float, height: Float)

    fun onRenderFail(view: View?, msg: String?, code: Int)
}
