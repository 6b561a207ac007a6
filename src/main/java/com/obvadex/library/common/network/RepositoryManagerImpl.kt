package com.obvadex.library.common.network

import android.app.Application
import retrofit2.Retrofit

/**
 * Creates each Retrofit service once from [retrofit] and hands the same instance back on later
 * calls.
 */
class RepositoryManagerImpl(private val application: Application, private val retrofit: Retrofit) :
    IRepositoryManager {

    private val retrofitServiceCache = HashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    override fun <T> obtainRetrofitService(service: Class<T>): T {
        // Synchronized, so requests started on several threads still share one instance.
        synchronized(retrofitServiceCache) {
            return retrofitServiceCache.getOrPut(service) { retrofit.create(service) as Any } as T
        }
    }
}
