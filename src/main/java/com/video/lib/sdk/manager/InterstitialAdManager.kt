/*
 * Loads one interstitial ad for an ad unit and shows it as soon as it has loaded, relaying load,
 * show, click, open, leave and close events to an optional InterstitialAdListener. Each call
 * creates a new TTInterstitialAd, stores it in ttInterstitialAd and also captures it locally, so
 * its callbacks stay tied to it. The event listener is attached only after a successful load, just
 * before showAd, and the ad destroys itself on close.
 */
package com.video.lib.sdk.manager

import android.app.Activity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdSlot
import com.bytedance.msdk.api.TTVideoOption
import com.bytedance.msdk.api.TTVideoOptionUtil
import com.bytedance.msdk.api.interstitial.TTInterstitialAd
import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback
import com.obvadex.library.common.utility.log.LogUtil
import com.video.lib.sdk.listener.InterstitialAdListener

object InterstitialAdManager {

    /**
     * Replaced on every load; each load's callbacks act on the ad that load made, so an
     * overlapping load does not take them over.
     */
    var ttInterstitialAd: TTInterstitialAd? = null


    /**
     * 加载插屏广告
     */
    @JvmStatic
    fun loadInsertScreenAd(
        activity: Activity,
        adUnitId: String,
        listener: InterstitialAdListener?
    ) {
        val ad = TTInterstitialAd(activity, adUnitId)
        ttInterstitialAd = ad
        //设置视频的相关配置
        val videoOption: TTVideoOption = TTVideoOptionUtil.getTTVideoOption()
        val adSlot = AdSlot.Builder()
            .setAdStyleType(1)
            .setTTVideoOption(videoOption) //设置入参广告的视频配置
            .setDownloadType(0) //不弹窗，点击广告自动下载
            .setSplashButtonType(1) //设置开屏点击区域类型，目前仅csj开屏设置有效
            .build()
        ad.loadAd(
            adSlot,
            object : TTInterstitialAdLoadCallback {
                override fun onInterstitialLoad() {
                    // onSuccess fires before the show listener is set and before showAd, so the
                    // caller hears of the load before any show event.
                    listener?.onSuccess()
                    ad.setTTAdInterstitialListener(object : TTInterstitialAdListener {
                        //插屏广告展示回调，广告展示时调用
                        override fun onInterstitialShow() {
                            LogUtil.d("onInterstitialShow")
                            listener?.onInterstitialShow(ad)
                        }

                        //插屏广告加载到广告展示出现异常回调，广告展示失败时调用
                        override fun onInterstitialShowFail(adError: AdError?) {
                            LogUtil.d("onInterstitialShowFail")
                            // Code and message are both nullable and are passed on as null when
                            // the SDK gives no AdError.
                            listener?.onError(
                                adError?.code,
                                adError?.message
                            )
                        }

                        //插屏广告点击回调，广告点击时调用
                        override fun onInterstitialAdClick() {
                            LogUtil.d("onInterstitialAdClick")
                            listener?.onInterstitialAdClick()
                        }

                        //插屏广告关闭回调，广告关闭时调用
                        override fun onInterstitialClosed() {
                            LogUtil.d("onInterstitialClosed")
                            listener?.onInterstitialClosed()
                            // Destroys the ad this load created, after the caller's
                            // onInterstitialClosed; ttInterstitialAd still refers to it until the
                            // next load replaces it.
                            ad.destroy()
                        }

                        //插屏广告开始播放回调，仅针对视频广告
                        override fun onAdOpened() {
                            LogUtil.d("onAdOpened")
                            listener?.onAdOpened()
                        }

                        //在插屏广告展示过程中出现某些情况导致广告的展示结束，一般是由于下载类广告由于手机自身因素占用了下载应用详情页面的回调
                        override fun onAdLeftApplication() {
                            LogUtil.d("onAdLeftApplication")
                            listener?.onAdLeftApplication()
                        }
                    })
                    // Shows in the activity given to this load, with the listener already attached
                    // so that this call's show events reach it.
                    ad.showAd(activity)
                }

                override fun onInterstitialLoadFail(adError: AdError?) {
                    // On a failed load no event listener is set and nothing is shown, and the
                    // failure reaches the caller through onError, the same method used for a show
                    // failure.
                    listener?.onError(adError?.code, adError?.message)
                }
            })
    }

}
