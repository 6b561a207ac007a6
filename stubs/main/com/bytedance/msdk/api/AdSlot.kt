// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api

/**
 * What an ad request asks for, made with [Builder].
 */
class AdSlot internal constructor(
    internal val imageWidth: Int,
    internal val imageHeight: Int,
    internal val adCount: Int,
    internal val adStyleType: Int,
    internal val orientation: Int,
    internal val downloadType: Int,
    internal val splashButtonType: Int,
    internal val userId: String?,
    internal val videoOption: TTVideoOption?,
    internal val nativeAdOptions: AdmobNativeAdOptions?
) {

    class Builder {
        private var imageWidth = 0
        private var imageHeight = 0
        private var adCount = 1
        private var adStyleType = 0
        private var orientation = 0
        private var downloadType = 0
        private var splashButtonType = 0
        private var userId: String? = null
        private var videoOption: TTVideoOption? = null
        private var nativeAdOptions: AdmobNativeAdOptions? = null

        /** Wanted ad size in pixels; a height of 0 lets the ad pick its own. */
        fun setImageAdSize(width: Int, height: Int): Builder {
            imageWidth = width
            imageHeight = height
            return this
        }

        fun setTTVideoOption(videoOption: TTVideoOption): Builder {
            this.videoOption = videoOption
            return this
        }

        fun setUserID(userId: String?): Builder {
            this.userId = userId
            return this
        }

        fun setAdStyleType(adStyleType: Int): Builder {
            this.adStyleType = adStyleType
            return this
        }

        fun setOrientation(orientation: Int): Builder {
            this.orientation = orientation
            return this
        }

        fun setDownloadType(downloadType: Int): Builder {
            this.downloadType = downloadType
            return this
        }

        fun setSplashButtonType(splashButtonType: Int): Builder {
            this.splashButtonType = splashButtonType
            return this
        }

        fun setAdmobNativeAdOptions(options: AdmobNativeAdOptions): Builder {
            nativeAdOptions = options
            return this
        }

        /** How many ads one native load returns. */
        fun setAdCount(adCount: Int): Builder {
            this.adCount = adCount
            return this
        }

        fun build(): AdSlot = AdSlot(
            imageWidth, imageHeight, adCount, adStyleType, orientation, downloadType,
            splashButtonType, userId, videoOption, nativeAdOptions
        )
    }
}
