/*
 * Loads and shows splash ads through one shared TTSplashAd held in this object, either straight
 * into a ViewGroup or by a preload that a later show reuses. preLoadSplashAd creates the ad and
 * sets isAdvance when loading succeeds. The full-parameter loadSplashAd first asks showSplashAd to
 * display that preload and builds a fresh ad only when none is ready. loadSplashAdRequestInfo
 * always builds a new ad and shows it once it loads. Each new load replaces ttSplashAd, so only
 * the most recent ad is reachable through it.
 */
package com.video.lib.sdk.manager

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdSlot
import com.bytedance.msdk.api.splash.TTSplashAd
import com.bytedance.msdk.api.splash.TTSplashAdListener
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback
import com.obvadex.library.common.utility.log.LogUtil
import com.video.lib.sdk.listener.SplashAdListener
import kotlin.jvm.JvmStatic

object SplashAdLoadManager {
    /**
     * Shared ad, replaced by every load or preload; skip and dismiss in the first loadSplashAd
     * overload set it back to null.
     */
    var ttSplashAd: TTSplashAd? = null
    /**
     * Passed as the timeout argument of every loadAd call in this object.
     */
    private const val AD_TIME_OUT = 5000
    /**
     * True only after the preload in preLoadSplashAd reports success; failure and timeout set it
     * back to false, showSplashAd clears it once the preloaded ad is shown, and a new preload or
     * loadSplashAdRequestInfo clears it when it replaces the ad.
     */
    var isAdvance = false


    /**
     * 加载开屏广告
     * @param activity 广告是全屏样式，此处传建议竖屏显示的activity
     * @param viewGroup 广告会填充该ViewGroup
     * @param adUnitId 广告adUnitId
     * @param ttSplashAdListener ad lifecycle callback
     */
    @JvmStatic
    fun loadSplashAd(
        activity: Activity,
        viewGroup: ViewGroup,
        adUnitId: String, ttSplashAdListener: SplashAdListener?,
        appId: String = "5191672",
        slotId: String = "887511731"
    ) {
        // The ad this call loads, set once the load has started; a newer load does not change it.
        var ad: TTSplashAd? = null
        // If the inner call finds a ready preload, it shows that ad and returns before attaching
        // either of these objects, so the preloaded ad keeps the listener preLoadSplashAd gave it.
        loadSplashAd(activity, viewGroup, adUnitId, object : TTSplashAdLoadCallback {
            override fun onSplashAdLoadFail(adError: AdError?) {
                LogUtil.d("onSplashAdLoadFail")
                ttSplashAdListener?.onSplashAdLoadFail(adError?.code, adError?.message)
            }

            override fun onSplashAdLoadSuccess() {
                LogUtil.d("onSplashAdLoadSuccess")
                ttSplashAdListener?.onSplashAdLoadSuccess(ad)
                // Empties the container first so the ad is its only content.
                viewGroup.removeAllViews()
                ad?.showAd(viewGroup)
            }

            override fun onAdLoadTimeout() {
                LogUtil.d("onAdLoadTimeout")
                ttSplashAdListener?.onAdLoadTimeout()
            }

        }, object : TTSplashAdListener {
            override fun onAdClicked() {
                ttSplashAdListener?.onAdClicked(ad)
            }

            override fun onAdShow() {
                LogUtil.d("onAdShow")
                ttSplashAdListener?.onAdShow(ad)
            }

            override fun onAdShowFail(adError: AdError?) {
                LogUtil.d("onAdShowFail")
                ttSplashAdListener?.onSplashAdLoadFail(adError?.code, adError?.message)
            }

            override fun onAdSkip() {
                LogUtil.d("onAdSkip")
                ttSplashAdListener?.onAdSkip()
                // Releases this call's ad and drops the shared reference, so showSplashAd has
                // nothing left to show.
                ad?.destroy()
                ttSplashAd = null
            }

            override fun onAdDismiss() {
                LogUtil.d("onAdDismiss")
                ttSplashAdListener?.onAdDismiss()
                ad?.destroy()
                ttSplashAd = null
            }

        }, appId, slotId)
        // Assigned after the inner call returns, so the callbacks above read whichever ad that
        // call left in ttSplashAd, either a new one or the preload it just showed.
        ad = ttSplashAd
    }


    /**
     * 加载开屏广告
     * @param activity 广告是全屏样式，此处传建议竖屏显示的activity
     * @param viewGroup 广告会填充该ViewGroup
     * @param adUnitId 广告adUnitId
     * @param ttSplashAdListener ad lifecycle callback
     */
    @JvmStatic
    fun loadSplashAd(
        activity: Activity,
        viewGroup: ViewGroup,
        adUnitId: String, ttSplashAdLoadCallback: TTSplashAdLoadCallback?, ttSplashAdListener: TTSplashAdListener,
        appId: String,
        slotId: String
    ) {
        LogUtil.d("loadSplashAd")
        // A preload that has finished loading is shown in place of a new request; in that case
        // neither the load callback nor the listener is registered.
        if (showSplashAd(viewGroup)) {
            return
        }
        // Overwrites the single shared ad; the calling overload's callbacks keep to the ad its own
        // call made.
        ttSplashAd = TTSplashAd(activity, adUnitId)
        // Requested size is full screen width by 85% of screen height; for example, a 1080x2400
        // display asks for 1080x2040.
        val adSlot = AdSlot.Builder()
            .setImageAdSize(
                activity.resources.displayMetrics.widthPixels,
                (activity.resources.displayMetrics.heightPixels * 0.85).toInt()
            )
            .build()
        val pangleNetworkRequestInfo = PangleNetworkRequestInfo(appId, slotId)
        ttSplashAd?.loadAd(adSlot, pangleNetworkRequestInfo, ttSplashAdLoadCallback, AD_TIME_OUT)
        // The listener is attached only after loadAd has been started.
        ttSplashAd?.setTTAdSplashListener(ttSplashAdListener)
    }

    /**
     * 加载开屏广告，加载成功后直接展示到viewGroup
     */
    fun loadSplashAdRequestInfo(
        activity: Activity,
        viewGroup: ViewGroup,
        adUnitId: String,
        ttSplashAdListener: SplashAdListener?,
        appId: String = "5191672",
        slotId: String = "887511731"
    ) {
        // Cleared so showSplashAd does not treat the new, still-loading ad as a finished preload.
        isAdvance = false
        ttSplashAd = TTSplashAd(activity, adUnitId)
        val adSlot = AdSlot.Builder()
            .setImageAdSize(
                activity.resources.displayMetrics.widthPixels,
                (activity.resources.displayMetrics.heightPixels * 0.85).toInt()
            )
            .build()
        val pangleNetworkRequestInfo = PangleNetworkRequestInfo(appId, slotId)
        // it is the ad created just above; these callbacks keep referring to it even if a later
        // load replaces ttSplashAd.
        ttSplashAd?.let {
            it.loadAd(
                adSlot,
                pangleNetworkRequestInfo,
                object : TTSplashAdLoadCallback {
                    override fun onSplashAdLoadFail(adError: AdError?) {
                        ttSplashAdListener?.onSplashAdLoadFail(adError?.code, adError?.message)
                    }

                    override fun onSplashAdLoadSuccess() {
                        ttSplashAdListener?.onSplashAdLoadSuccess(it)
                        viewGroup.removeAllViews()
                        it.showAd(viewGroup)
                    }

                    override fun onAdLoadTimeout() {
                        ttSplashAdListener?.onAdLoadTimeout()
                    }
                },
                AD_TIME_OUT
            )
            it.setTTAdSplashListener(object : TTSplashAdListener {
                override fun onAdClicked() {
                    ttSplashAdListener?.onAdClicked(it)
                }

                override fun onAdShow() {
                    ttSplashAdListener?.onAdShow(it)
                }

                override fun onAdShowFail(adError: AdError?) {
                    ttSplashAdListener?.onSplashAdLoadFail(adError?.code, adError?.message)
                }

                // Unlike the first loadSplashAd overload, skip and dismiss here neither destroy
                // the ad nor clear ttSplashAd.
                override fun onAdSkip() {
                    ttSplashAdListener?.onAdSkip()
                }

                override fun onAdDismiss() {
                    ttSplashAdListener?.onAdDismiss()
                }

            })
        }
    }

    /**
     * @description 显示广告
     * @return 是否已展示预加载的广告
     */
    fun showSplashAd(view: ViewGroup): Boolean {
        // Returns true only when an ad exists and its preload has succeeded. With no ad, or with a
        // preload that is pending, failed or timed out, it returns false and shows nothing.
        ttSplashAd?.let { ad ->
            if (!isAdvance) return false
            // Cleared before showing, so this path shows a given preload at most once.
            isAdvance = false
            view.removeAllViews()
                ad.showAd(view)
            LogUtil.d("preEcpm:${ad.preEcpm}, adNetworkRitId:${ad.adNetworkRitId}")
            return true
        }
        return false
    }

    /**
     * 预加载开屏广告
     * @param activity 广告是全屏样式，此处传建议竖屏显示的activity
     * @param adUnitId 广告adUnitId
     * @param ttSplashAdListener ad lifecycle callback
     */
    @JvmStatic
    fun preLoadSplashAd(activity: Activity, adUnitId: String, ttSplashAdListener: TTSplashAdListener?) {
        // Reset because the ad created on the next line has not loaded yet.
        isAdvance = false
        ttSplashAd = TTSplashAd(activity, adUnitId)
        val adSlot = AdSlot.Builder()
            .setImageAdSize(
                activity.resources.displayMetrics.widthPixels,
                (activity.resources.displayMetrics.heightPixels * 0.85).toInt()
            ) //根据广告平台选择的尺寸，传入同比例尺寸
            .build()
        // Uses the loadAd form without network request info, and the callback only updates
        // isAdvance; no caller is told about success, failure or timeout.
        ttSplashAd?.loadAd(adSlot, object : TTSplashAdLoadCallback {
            override fun onSplashAdLoadFail(adError: AdError?) {
                LogUtil.d("onSplashAdLoadFail")
                isAdvance = false
            }

            override fun onSplashAdLoadSuccess() {
                LogUtil.d("onSplashAdLoadSuccess")
                isAdvance = true
            }

            override fun onAdLoadTimeout() {
                LogUtil.d("onAdLoadTimeout")
                isAdvance = false
            }

        }, AD_TIME_OUT)
        // Forwarded as given, including null. A later loadSplashAd that shows this preload keeps
        // this listener.
        ttSplashAd?.setTTAdSplashListener(ttSplashAdListener)
    }

    fun destroy() {

    }

}
