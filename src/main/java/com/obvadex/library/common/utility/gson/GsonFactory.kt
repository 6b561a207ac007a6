package com.obvadex.library.common.utility.gson

import com.google.gson.GsonBuilder

/**
 * Gson 构建工厂
 */
object GsonFactory {

    /**
     * A plain GsonBuilder with Gson's defaults (nulls are not serialized), for callers to extend
     * before create().
     */
    fun createGsonBuilder(): GsonBuilder {
        return GsonBuilder()
    }
}
