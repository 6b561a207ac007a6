package com.obvadex.library.common.config

import android.content.Context
import retrofit2.Retrofit

/**
 * <pre>
 *     desc   : Retrofit 参数配置中心
 * </pre>
 */
interface IRetrofitConfig {
    /**
     * Adjust the given Retrofit.Builder in place, since nothing is returned.
     */
    fun retrofitConfig(context: Context, builder: Retrofit.Builder)
}
