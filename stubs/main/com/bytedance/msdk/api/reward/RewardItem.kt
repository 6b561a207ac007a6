// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api.reward

/**
 * The reward a watched video earns.
 */
class RewardItem internal constructor(
    private val verified: Boolean,
    val amount: Float,
    val rewardName: String
) {
    /** True when the reward was earned. */
    fun rewardVerify(): Boolean = verified
}
