// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api.reward

import com.bytedance.msdk.api.AdError

/**
 * Show, play and user events of a reward video.
 */
interface TTRewardedAdListener {
    fun onRewardedAdShow()

    fun onRewardedAdShowFail(error: AdError?)

    fun onRewardClick()

    fun onRewardedAdClosed()

    fun onVideoComplete()

    fun onVideoError()

    fun onRewardVerify(rewardItem: RewardItem?)

    fun onSkippedVideo()
}
