package com.obvadex.library.common.network

import com.google.gson.Gson
import com.obvadex.library.common.config.http_time_out
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * OkHttp / Retrofit 构建器的默认配置
 */
object HttpClient {

    /**
     * A new OkHttpClient.Builder with connect, read and write timeouts of [http_time_out] seconds.
     */
    fun okHttpBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
            .connectTimeout(http_time_out, TimeUnit.SECONDS)
            .readTimeout(http_time_out, TimeUnit.SECONDS)
            .writeTimeout(http_time_out, TimeUnit.SECONDS)
    }

    /**
     * A new Retrofit.Builder whose responses are converted with the given [gson].
     * Base URL and client are left to the caller.
     */
    fun retrofitBuilder(gson: Gson): Retrofit.Builder {
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
    }
}
