// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api

/**
 * Native ad options, set in a chain and handed to [AdSlot.Builder.setAdmobNativeAdOptions]; the
 * placeholder ads show no images, so they have no effect.
 */
class AdmobNativeAdOptions {

    fun setAdChoicesPlacement(placement: Int): AdmobNativeAdOptions = this

    fun setRequestMultipleImages(requestMultipleImages: Boolean): AdmobNativeAdOptions = this

    fun setReturnUrlsForImageAssets(returnUrls: Boolean): AdmobNativeAdOptions = this
}
