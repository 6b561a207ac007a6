package com.video.lib.sdk.listener

import com.bytedance.msdk.api.splash.TTSplashAd

/**
 * The ad arguments to onAdShow and onAdClicked are nullable, so implementations must handle null.
 */
interface SplashAdListener {
    fun onAdShow(ttSplashAd: TTSplashAd?)
    fun onAdSkip()
    /**
     * 普通开屏 ：
     * {@link #onAdLoadTimeout()} 加载超时，代表容错时间内加载不到广告，回调
     * {@link #onAdDismiss} 用户主动跳过广告时回调
     * 拓展开屏 ：
     * 加载超时、 主动跳过、 广告展示结束或点击跳转广告落地页等情况，都会回调 {@link #onAdDismiss}
     */
    fun onAdDismiss()

    /**
     * 广告加载超时
     */
    fun onAdLoadTimeout()
    fun onAdClicked(ttSplashAd: TTSplashAd?)

    /**
     * 广告加载成功回调，接入方可以在该回调中进行广告展示
     */
    fun onSplashAdLoadSuccess(ttSplashAd: TTSplashAd?)

    /**
     * 广告加载失败回调
     */
    fun onSplashAdLoadFail(code: Int?, message: String?)
}
