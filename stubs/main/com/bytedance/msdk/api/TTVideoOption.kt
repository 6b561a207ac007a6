// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api

/**
 * Video playback options for an ad request; the placeholder ads play no video, so they have no
 * effect.
 */
class TTVideoOption internal constructor() {

    class Builder {
        fun setMuted(muted: Boolean): Builder = this

        fun setAdmobAppVolume(volume: Float): Builder = this

        fun build(): TTVideoOption = TTVideoOption()
    }
}
