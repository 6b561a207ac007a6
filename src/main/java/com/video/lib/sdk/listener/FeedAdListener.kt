package com.video.lib.sdk.listener

import android.view.View

import com.bytedance.msdk.api.nativeAd.TTNativeAd

/**
 * Feed流view回调监听
 */
interface FeedAdListener {
    /**
     * 视图渲染成功
     *
     * @param view       被渲染的view
     * @param width  view宽
     * @param height view高
     */
    fun onRenderSuccess(view: View?, width: Float, height: Float)

    /**
     * 视图被点击
     */
    fun onAdClick()

    /**
     * 视图被展示
     */
    fun onAdShow(ttNativeAd: TTNativeAd?)

    /**
     *渲染失败
     */
    fun onRenderFail()
}
