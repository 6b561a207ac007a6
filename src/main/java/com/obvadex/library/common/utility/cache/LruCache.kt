package com.obvadex.library.common.utility.cache

/**
 * Least-recently-used cache holding at most [maxEntries] entries. Reads and writes both count as
 * a use; once a put goes past the bound, the entry used longest ago is dropped.
 */
class LruCache<K, V>(private val maxEntries: Int) : ICache<K, V> {

    /**
     * Access-ordered map, so its eldest entry is always the least recently used one.
     */
    private val map = object : LinkedHashMap<K, V>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
            return size > maxEntries
        }
    }

    @Synchronized
    override fun get(key: K): V? {
        return map[key]
    }

    @Synchronized
    override fun put(key: K, value: V): V? {
        return map.put(key, value)
    }

    @Synchronized
    override fun remove(key: K): V? {
        return map.remove(key)
    }

    @Synchronized
    override fun size(): Int {
        return map.size
    }

    override fun maxSize(): Int {
        return maxEntries
    }

    @Synchronized
    override fun clear() {
        map.clear()
    }

    /**
     * A copy, from least to most recently used, so callers may iterate it while using the cache.
     */
    @Synchronized
    override fun keySet(): Set<K> {
        return LinkedHashSet(map.keys)
    }

    /**
     * Does not count as a use of the entry.
     */
    @Synchronized
    override fun containsKey(key: K): Boolean {
        return map.containsKey(key)
    }
}
