package com.video.lib.sdk

import android.app.Activity

import com.bytedance.msdk.api.reward.TTRewardAd

/**
 * 激励视频广告类
 * 基于GroMore  穿山甲
 */
class RewardAd(activity: Activity, id: String) : TTRewardAd(activity, id)
