package com.obvadex.library.common.utility.cache

import android.content.Context

/**
 * Pairs a cache size computed from a Context with an id that tells cache types apart.
 */
interface ICacheType {
    /**
     * Calculate cache size
     *
     * @param context context
     * @return Cache size
     */
    fun calculateCacheSize(context: Context): Int

    /**
     * Get cache id
     *
     * @return id
     */
    fun cacheTypeId(): Int
}
