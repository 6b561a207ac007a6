package com.obvadex.library.common.utility.cache

/**
 * Generic key-value cache contract. Reads and writes return a nullable value, so callers must
 * handle null; put hands back the value it replaced for that key.
 */
interface ICache<K, V> {
    /**
     * Get data from the cache by key.
     * @param key key.
     * @return The cache corresponding to the key.
     */
    operator fun get(key: K): V?

    /**
     * Put data into the cache.
     * @param key   Set the key of the data.
     * @param value The data to be set.
     * @return Last data corresponding to key.
     */
    fun put(key: K, value: V): V?

    /**
     * Delete a piece of data from the cache by key.
     * @param key key.
     * @return The removed value.
     */
    fun remove(key: K): V?

    /**
     * Get the number of caches in cache.
     * @return Number of cached.
     */
    fun size(): Int

    /**
     * Gets the maximum cache size.
     */
    fun maxSize(): Int

    /**
     * Clear the cache.
     */
    fun clear()

    /**
     * All keys currently in the cache.
     */
    fun keySet(): Set<K>

    /**
     * Whether the cache contains the key.
     */
    fun containsKey(key: K): Boolean
}
