package com.video.lib.sdk.listener

import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.reward.TTRewardAd

/**
 * 激励视频广告监听类
 */
abstract class RewardVideoAdListener {
    /**
     * 广告展示回调
     */
    abstract fun onRewardedAdShow(isAdvance: Boolean, ttNativeAd: TTRewardAd?)

    /**
     * 广告被点击回调
     */
    abstract fun onRewardClick()

    /**
     * 广告关闭回调
     */
    abstract fun onRewardedAdClosed()

    /**
     * SDK加载失败调用
     */
    abstract fun onError()

    /**
     * 广告激励验证回调
     */
    open fun onRewardVerify(rewardItem: RewardItem?) {}

    /**
     * 激励视频广告播放完毕
     */
    open fun onVideoComplete() {}

    /**
     * 跳过视频
     */
    open fun onSkippedVideo() {}
}
