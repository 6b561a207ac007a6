/*
 * Hook for callers to customize an OkHttpClient.Builder, given a Context.
 */
package com.obvadex.library.common.config

import android.content.Context
import okhttp3.OkHttpClient

/**
 * 功能描述：OkHttp 自定义配置中心
 */
interface IOkHttpConfig {
    fun okHttpConfig(context: Context, builder: OkHttpClient.Builder)
}
