// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api

/**
 * Why a load or show failed: a code and a readable message.
 */
class AdError internal constructor(val code: Int, val message: String) {

    internal companion object {
        /** A load was asked for a blank ad unit id. */
        const val CODE_BLANK_UNIT_ID = 1

        /** A show was asked for an ad that is not loaded (never loaded, already shown or destroyed). */
        const val CODE_NOT_LOADED = 2
    }
}
