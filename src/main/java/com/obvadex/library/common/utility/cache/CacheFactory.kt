package com.obvadex.library.common.utility.cache

import android.app.ActivityManager
import android.content.Context

/**
 * Builds the caches of the framework. Each [ICacheType] sizes its cache from the app's memory
 * class, so devices with more memory keep more entries.
 */
object CacheFactory {

    /**
     * App-wide extras, see IAppComponent.extras: memory class x 2, kept within 100..500 entries.
     */
    val extras: ICacheType = object : ICacheType {
        override fun calculateCacheSize(context: Context): Int {
            return (memoryClass(context) * 2).coerceIn(100, 500)
        }

        override fun cacheTypeId(): Int = 0
    }

    /**
     * Per activity/fragment cache, see provideCache: memory class / 2, kept within 80..200
     * entries.
     */
    val activity: ICacheType = object : ICacheType {
        override fun calculateCacheSize(context: Context): Int {
            return (memoryClass(context) / 2).coerceIn(80, 200)
        }

        override fun cacheTypeId(): Int = 1
    }

    /**
     * Creates a new, empty LRU cache bounded by the size the type computes for [context].
     */
    @JvmStatic
    fun creator(context: Context, type: ICacheType): ICache<String, Any> {
        return LruCache(type.calculateCacheSize(context))
    }

    /**
     * Per-app heap limit in megabytes.
     */
    private fun memoryClass(context: Context): Int {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return activityManager.memoryClass
    }
}
