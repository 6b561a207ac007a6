/*
 * Loads one template-style native feed ad through the mediation SDK and relays its show, click and
 * render events to a FeedAdListener. The public loadFeedAd wraps the caller's listener in an
 * express listener. The first showFeedAd starts the request, and on load the other showFeedAd
 * attaches that listener and calls render. preLoadFeedAd runs the same request but only stores the
 * result, so a later load that returns nothing can fall back on it. Every path shares the
 * ttNativeAd slot, which destroy() releases.
 */
package com.video.lib.sdk.manager

import android.app.Activity
import android.view.View
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdSlot
import com.bytedance.msdk.api.AdmobNativeAdOptions
import com.bytedance.msdk.api.nativeAd.TTNativeAd
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback
import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd
import com.obvadex.library.common.utils.DeviceUtils
import com.obvadex.library.common.utility.log.LogUtil
import com.video.lib.sdk.listener.FeedAdListener

object FeedAdLoadManager {

    /**
     * One shared slot: every successful load overwrites it, destroy() clears it, and the render
     * callbacks act on whatever it holds then.
     */
    var ttNativeAd: TTNativeAd? = null

    /**
     * 请求广告信息流
     */
    fun loadFeedAd(
        activity: Activity,
        adUnitId: String,
        feedAdListener: FeedAdListener
    ) {
        // The overloads are told apart by the last argument's type, so this call goes to the
        // private showFeedAd taking a TTNativeExpressAdListener, not back into this method.
        showFeedAd(activity, adUnitId, object : TTNativeExpressAdListener {
            override fun onAdShow() {
                LogUtil.d("onAdShow")
                feedAdListener.onAdShow(ttNativeAd)
            }

            override fun onAdClick() {
                LogUtil.d("onAdClick")
                feedAdListener.onAdClick()
            }

            override fun onRenderSuccess(width: Float, height: Float) {
                LogUtil.d("onRenderSuccess")
                // expressView is read from the slot when rendering finishes; if destroy() cleared
                // the slot first, the listener gets a null view.
                feedAdListener.onRenderSuccess(ttNativeAd?.expressView, width, height)
            }

            // The SDK's view, message and code are dropped, so the listener only learns that
            // rendering failed, and load failures reach it the same way.
            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                LogUtil.d("onRenderFail")
                feedAdListener.onRenderFail()

            }
        })
    }


    /**
     * 展示广告信息流
     */
    private fun showFeedAd(
        activity: Activity,
        adUnitId: String,
        feedAdListener: TTNativeExpressAdListener
    ) {
        loadFeedAd(
            activity,
            adUnitId,
            object : TTNativeAdLoadCallback {
                override fun onAdLoaded(list: MutableList<TTNativeAd>?) {
                    LogUtil.d("onAdLoaded")
                    // A null or empty list leaves the previous ad in place, for example a
                    // preloaded one, and that ad is rendered instead; with none, a render failure
                    // is reported as for a load failure.
                    if (list != null && list.size > 0) {
                        ttNativeAd = list[0]
                    }
                    if (!showFeedAd(ttNativeAd, feedAdListener)) {
                        feedAdListener.onRenderFail(null, null, -1)
                    }
                }

                override fun onAdLoadedFial(adError: AdError?) {
                    LogUtil.d("onAdLoadedFial")
                    // Unlike onAdLoaded, a failed load does not fall back on an ad already in the
                    // slot.
                    feedAdListener.onRenderFail(null, null, -1)
                }
            })
    }

    /**
     * The parameter shadows the field. Returns false only when there is no ad, and true means
     * render was started, not that it succeeded; the outcome comes later through onRenderSuccess
     * or onRenderFail.
     */
    private fun showFeedAd(
        ttNativeAd: TTNativeAd?,
        feedAdListener: TTNativeExpressAdListener
    ): Boolean {
        ttNativeAd?.let {
            it.setTTNativeAdListener(feedAdListener)
            it.render()
            return true
        }
        return false
    }

    /**
     * 请求广告
     */

    private fun loadFeedAd(
        activity: Activity,
        adUnitId: String,
        ttNativeAdLoadCallback: TTNativeAdLoadCallback
    ) {
        val nativeAd = TTUnifiedNativeAd(activity, adUnitId)
        val admobNativeAdOptions = AdmobNativeAdOptions()
        admobNativeAdOptions.setAdChoicesPlacement(1) //optional
            .setRequestMultipleImages(false) //optional
            .setReturnUrlsForImageAssets(true) //optional
        // Width is the screen width in pixels with height 0, and only one ad is requested, so
        // list[0] is the sole entry expected.
        val adSlot = AdSlot.Builder()
            .setAdmobNativeAdOptions(admobNativeAdOptions) //Admob NativeAd Options
            .setAdStyleType(1) //广告样式类型，1代表模板广告，2代表自渲染
            .setImageAdSize(
                DeviceUtils.getWidthPixels(activity),
                0
            ) //传入的值是PX
            .setAdCount(1) //请求广告数量为1条
            .build()
        nativeAd.loadAd(adSlot, ttNativeAdLoadCallback)
    }


    /**
     * 剧集的时候，提前加载信息流广告
     */
    fun preLoadFeedAd(
        activity: Activity,
        adUnitId: String
    ) {
        // Stores the first ad without attaching a listener or rendering, and a failure leaves any
        // earlier ad in the slot.
        loadFeedAd(activity, adUnitId, object : TTNativeAdLoadCallback {
            override fun onAdLoaded(list: MutableList<TTNativeAd>?) {
                LogUtil.d("onAdLoaded")
                if (list != null && list.size > 0) {
                    ttNativeAd = list[0]
                }
            }

            override fun onAdLoadedFial(adError: AdError?) {
                LogUtil.d("onAdLoadedFial")
            }
        })
    }

    fun destroy() {
        // Destroys before clearing. Afterwards the show and render callbacks pass null to the
        // FeedAdListener.
        ttNativeAd?.destroy()
        ttNativeAd = null
    }
}
