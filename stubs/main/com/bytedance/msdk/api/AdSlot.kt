// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api

/**
 * What an ad request asks for, made with [Builder]. The placeholder ads use the image size and
 * the ad count; the other options are accepted and have no effect on them.
 */
class AdSlot internal constructor(
    internal val imageWidth: Int,
    internal val imageHeight: Int,
    internal val adCount: Int
) {

    class Builder {
        private var imageWidth = 0
        private var imageHeight = 0
        private var adCount = 1

        /** Wanted ad size in pixels; a height of 0 lets the ad pick its own. */
        fun setImageAdSize(width: Int, height: Int): Builder {
            imageWidth = width
            imageHeight = height
            return this
        }

        fun setTTVideoOption(videoOption: TTVideoOption): Builder = this

        fun setUserID(userId: String?): Builder = this

        fun setAdStyleType(adStyleType: Int): Builder = this

        fun setOrientation(orientation: Int): Builder = this

        fun setDownloadType(downloadType: Int): Builder = this

        fun setSplashButtonType(splashButtonType: Int): Builder = this

        fun setAdmobNativeAdOptions(options: AdmobNativeAdOptions): Builder = this

        /** How many ads one native load returns. */
        fun setAdCount(adCount: Int): Builder {
            this.adCount = adCount
            return this
        }

        fun build(): AdSlot = AdSlot(imageWidth, imageHeight, adCount)
    }
}
