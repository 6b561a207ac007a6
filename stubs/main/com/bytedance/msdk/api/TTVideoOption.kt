// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api

/**
 * Video playback options for an ad request.
 */
class TTVideoOption internal constructor(internal val muted: Boolean, internal val appVolume: Float) {

    class Builder {
        private var muted = false
        private var appVolume = 1.0f

        fun setMuted(muted: Boolean): Builder {
            this.muted = muted
            return this
        }

        fun setAdmobAppVolume(volume: Float): Builder {
            appVolume = volume
            return this
        }

        fun build(): TTVideoOption = TTVideoOption(muted, appVolume)
    }
}
