package com.video.lib.sdk.listener

import com.bytedance.msdk.api.interstitial.TTInterstitialAd

/**
 * 插屏广告事件
 */
interface InterstitialAdListener {
    /**
     * 广告加载成功
     */
    fun onSuccess()

    /**
     * 广告加载失败回调
     *
     * @param code ：错误码
     * @param message  ：错误信息
     */
    fun onError(code: Int?, message: String?)

    /**
     * 广告展示回调
     *
     * @param ad ：广告类型
     */
    fun onInterstitialShow(ad: TTInterstitialAd?)

    /**
     * 广告被点击回调
     */
    fun onInterstitialAdClick()

    /**
     * 广告点击关闭回调
     */
    fun onInterstitialClosed()
    //以下回调可根据需要使用
    /**
     * 广告展示结束，回到应用前台时回调
     */
    fun onAdOpened()

    /**
     * 当广告打开浏览器
     */
    fun onAdLeftApplication()
}
