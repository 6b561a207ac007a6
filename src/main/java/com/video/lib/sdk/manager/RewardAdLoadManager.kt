/*
 * Keeps one rewarded video ad plus a flag telling whether it came from a background preload, and
 * either shows that ad at once or fetches a fresh one. The public load wraps the app's
 * RewardVideoAdListener in an SDK listener and tries showRewardAd first; only when no ready
 * preloaded ad exists does it build a new TTRewardAd, which is shown as soon as it is cached.
 * loadPreRewardAd destroys the held ad, loads a replacement and sets isAdvance once that ad is
 * cached. Closing an ad shown through the wrapper clears the flag and starts the next preload.
 */
package com.video.lib.sdk.manager

import android.annotation.SuppressLint
import android.app.Activity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdSlot
import com.bytedance.msdk.api.TTVideoOption
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.reward.TTRewardAd
import com.bytedance.msdk.api.reward.TTRewardedAdListener
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback
import com.obvadex.library.common.utility.log.LogUtil
import com.obvadex.library.common.utils.DeviceUtils
import com.video.lib.sdk.listener.PreLoadRewardVideoAdListener
import com.video.lib.sdk.listener.RewardVideoAdListener
import kotlin.jvm.JvmStatic

object RewardAdLoadManager {

    /**
     * The single instance shared by both load paths, showRewardAd and destroy; each load replaces
     * it, and the load callbacks read this field rather than the instance they were created for.
     */
    var mttRewardAd: TTRewardAd? = null

    /**
     * Set to true only by a preload's cache callback; showRewardAd refuses to show while it is
     * false.
     */
    var isAdvance: Boolean = false

    @JvmStatic
    fun loadRewardVideoAd(activity: Activity, adUnitId: String, listener: RewardVideoAdListener?) {
        // Maps each SDK event to the app listener, which may be null; both a failed show and a
        // video error reach the app as onError.
        loadRewardVideoAd(activity, adUnitId, listener = object : TTRewardedAdListener {
            override fun onRewardedAdShow() {
                LogUtil.d("loadRewardVideoAd onRewardedAdShow mttRewardAd:${mttRewardAd}")
                // Passes whether the ad shown was preloaded and the instance held at show time.
                listener?.onRewardedAdShow(isAdvance, mttRewardAd)
            }

            override fun onRewardedAdShowFail(error: AdError?) {
                listener?.onError()
            }

            override fun onRewardClick() {
                LogUtil.d("loadRewardVideoAd onRewardClick")
                listener?.onRewardClick()
            }

            override fun onRewardedAdClosed() {
                LogUtil.d("loadRewardVideoAd onRewardedAdClosed")
                listener?.onRewardedAdClosed()
                // Cleared first so showRewardAd rejects the ad just shown until the new preload is
                // cached; that preload reports to no listener.
                isAdvance = false
                //预加载
                loadPreRewardAd(activity, adUnitId, null)
            }

            override fun onVideoComplete() {
                LogUtil.d("loadRewardVideoAd onVideoComplete")
                listener?.onVideoComplete()
            }

            override fun onVideoError() {
                LogUtil.d("loadRewardVideoAd onVideoError")
                listener?.onError()
            }

            override fun onRewardVerify(rewardItem: RewardItem?) {
                LogUtil.d("loadRewardVideoAd onRewardVerify")
                listener?.onRewardVerify(rewardItem)
            }

            override fun onSkippedVideo() {
                LogUtil.d("loadRewardVideoAd onSkippedVideo")
                listener?.onSkippedVideo()
            }
        })
    }

    @SuppressLint("WrongConstant")
    private fun loadRewardVideoAd(
        activity: Activity,
        adUnitId: String,
        screenOrientation: Int = 1,
        listener: TTRewardedAdListener
    ) {
        LogUtil.d("isReady:${mttRewardAd?.isReady}")
        // Example: after a preload was cached, isAdvance is true and isReady is true, so the held
        // ad is shown with the wrapper and no request is made; if either is false, a new ad is
        // requested below and shown once cached.
        if (showRewardAd(activity, listener)) {
            return
        }
        // From here the field points at this fresh instance, so a later showRewardAd or destroy
        // acts on it.
        mttRewardAd = TTRewardAd(activity, adUnitId)
        val videoOption = TTVideoOption.Builder()
            .setMuted(true) // 默认静音
            .setAdmobAppVolume(0.0f) // admob 播放音量
            .build()
        val adSlot =
            AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setUserID(DeviceUtils.getMyUUID())
                .setAdStyleType(1)
                .setOrientation(screenOrientation) //期望视频的播放方向
                .setImageAdSize(1080, 1920) // 可选
        /**
         * 请求广告，调用激励视频广告异步请求接口
         */
        mttRewardAd?.loadRewardAd(adSlot.build(), object : TTRewardedAdLoadCallback {
            override fun onRewardVideoLoadFail(error: AdError) {
                LogUtil.e(
                    "load RewardVideo ad error : "
                            + error.code
                            + ", " + error.message
                )
                LogUtil.d("reward ad loadinfos: " + mttRewardAd?.getAdLoadInfoList())
                // The wrapper turns this into the app listener's onError, so a failed request and
                // a failed playback look the same to the app.
                listener.onVideoError()
            }

            override fun onRewardVideoAdLoad() {
                LogUtil.e("load RewardVideo ad success !" + mttRewardAd?.isReady)
                LogUtil.d("reward ad loadinfos: " + mttRewardAd?.getAdLoadInfoList())
                // Loaded but not yet cached; showing happens only in onRewardVideoCached below.
                isAdvance = false
            }

            override fun onRewardVideoCached() {
                LogUtil.d("onRewardVideoCached....缓存成功" + mttRewardAd?.isReady)
                // This load is for immediate display, so the ad is shown once cached instead of
                // being kept for later, and is not marked as preloaded.
                isAdvance = false
                mttRewardAd?.showRewardAd(activity, listener)
            }
        })
    }

    /**
     * Returns true only when it started showing the held ad; it leaves isAdvance unchanged, and
     * only the wrapper's close callback clears it.
     */
    fun showRewardAd(activity: Activity, listener: TTRewardedAdListener): Boolean {
        // All three checks must pass: the ad exists, the preload's cache callback set isAdvance,
        // and the SDK reports isReady.
        if (mttRewardAd != null && isAdvance && mttRewardAd?.isReady == true) {
            mttRewardAd?.showRewardAd(activity, listener)
            LogUtil.d("preEcpm:" + mttRewardAd?.preEcpm + ", adNetworkRitId:" + mttRewardAd?.adNetworkRitId)
            return true
        }
        return false
    }

    @JvmStatic
    @SuppressLint("WrongConstant")
    fun loadPreRewardAd(
        activity: Activity,
        adUnitId: String,
        preLoadRewardVideoAdListener: PreLoadRewardVideoAdListener?
    ) {
        // Destroys and replaces whatever instance mttRewardAd held; the callbacks below read the
        // field, not this local instance.
        mttRewardAd?.destroy()
        mttRewardAd = TTRewardAd(activity, adUnitId)
        val videoOption = TTVideoOption.Builder()
            .setMuted(true) // 默认静音
            .setAdmobAppVolume(0.0f) // admob 播放音量
            .build()
        // Orientation is fixed at 1 here and no image size is set, unlike the immediate load path.
        val adSlotBuilder =
            AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setUserID(DeviceUtils.getMyUUID())
                .setAdStyleType(1)
                .setOrientation(1) //期望视频的播放方向
        /**
         * 请求广告，调用激励视频广告异步请求接口
         */
        mttRewardAd?.loadRewardAd(adSlotBuilder.build(), object : TTRewardedAdLoadCallback {
            override fun onRewardVideoLoadFail(error: AdError) {
                LogUtil.e(
                    "load RewardVideo ad error : "
                            + error.code
                            + ", " + error.message
                )
                LogUtil.d("reward ad loadinfos: " + mttRewardAd?.getAdLoadInfoList())
                // A failed preload does not touch isAdvance; the field already holds the new
                // instance, so showRewardAd then depends on that instance's isReady.
                preLoadRewardVideoAdListener?.onRewardVideoLoadFail()
            }

            override fun onRewardVideoAdLoad() {
                LogUtil.e("load RewardVideo ad success !" + mttRewardAd?.isReady)
                LogUtil.d("reward ad loadinfos: " + mttRewardAd?.getAdLoadInfoList())
                // The caller hears about the load, but the flag waits for caching.
                preLoadRewardVideoAdListener?.onRewardVideoAdLoad()
            }

            override fun onRewardVideoCached() {
                LogUtil.d("onRewardVideoCached....缓存成功" + mttRewardAd?.isReady)
                // Only this callback lets showRewardAd use a preloaded ad.
                isAdvance = true
                preLoadRewardVideoAdListener?.onRewardVideoCached()
            }
        })
    }

    /**
     * Destroys the held ad but keeps the reference and leaves isAdvance as is; the next load call
     * replaces the instance.
     */
    fun destroy() {
        mttRewardAd?.destroy()
    }
}
