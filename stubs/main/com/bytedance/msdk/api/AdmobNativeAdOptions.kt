// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api

/**
 * Native ad options, set in a chain and handed to [AdSlot.Builder.setAdmobNativeAdOptions].
 */
class AdmobNativeAdOptions {
    internal var choicesPlacement = 0
    internal var multipleImages = false
    internal var urlsForImageAssets = false

    fun setAdChoicesPlacement(placement: Int): AdmobNativeAdOptions {
        choicesPlacement = placement
        return this
    }

    fun setRequestMultipleImages(requestMultipleImages: Boolean): AdmobNativeAdOptions {
        multipleImages = requestMultipleImages
        return this
    }

    fun setReturnUrlsForImageAssets(returnUrls: Boolean): AdmobNativeAdOptions {
        urlsForImageAssets = returnUrls
        return this
    }
}
