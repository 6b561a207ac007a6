/*
 * Hook for callers to customize a GsonBuilder, given a Context.
 */
package com.obvadex.library.common.config

import android.content.Context
import com.google.gson.GsonBuilder

/**
 * 功能描述：Gson默认参数配置
 */
interface IGsonConfig {
    fun gsonConfig(context: Context, builder: GsonBuilder)
}
