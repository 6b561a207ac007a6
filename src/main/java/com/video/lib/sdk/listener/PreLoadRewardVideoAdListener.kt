package com.video.lib.sdk.listener

/**
 * 预加载激励视频
 */
interface PreLoadRewardVideoAdListener {
    /**
     * 激励视频广告缓存完成回调
     */
    fun onRewardVideoCached()

    /**
     * 激励视频广告加载成功回调
     */
    fun onRewardVideoAdLoad()

    /**
     * 激励视频广告加载失败回调
     */
    fun onRewardVideoLoadFail()
}
