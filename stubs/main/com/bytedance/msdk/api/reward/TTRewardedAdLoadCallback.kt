// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api.reward

import com.bytedance.msdk.api.AdError

/**
 * Result of a reward video load.
 */
interface TTRewardedAdLoadCallback {
    fun onRewardVideoLoadFail(error: AdError)

    fun onRewardVideoAdLoad()

    /** The video is cached and can be shown. */
    fun onRewardVideoCached()
}
