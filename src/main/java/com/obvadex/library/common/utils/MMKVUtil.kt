/*
 * Wraps MMKV's default key-value store in a lazily created singleton with typed put and get
 * overloads plus remove, contains and clear. initMMKV must run with the Application before
 * instance() is first called, because constructing the singleton opens the default MMKV store.
 */
package com.obvadex.library.common.utils

import android.app.Application
import android.os.Parcelable
import com.obvadex.library.common.utility.log.LogUtil
import com.tencent.mmkv.MMKV

/**
 * # MMKV 的平替类
 */
class MMKVUtil private constructor() {
    companion object {
        /**
         * KTX写法的单例
         */
        private val mmkvStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MMKVUtil() }

        /**
         * 在 Application初始化的时候调用
         */
        fun initMMKV(application: Application) {
            MMKV.initialize(application)
        }

        /**
         * java中获取SP的方式
         */
        @JvmStatic
        fun instance(): MMKVUtil {
            return mmkvStore
        }
    }

    private val mmkv: MMKV = MMKV.defaultMMKV()

    fun put(key: String, value: Any) {
        // Dispatches on the runtime type so a value typed Any reaches the matching encode
        // overload; unlisted types, such as Short or a Set passed as Any, are only logged and not
        // stored.
        when (value) {
            is String -> {
                mmkv.encode(key, value)
            }
            is Float -> {
                mmkv.encode(key, value)
            }
            is Boolean -> {
                mmkv.encode(key, value)
            }
            is Int -> {
                mmkv.encode(key, value)
            }
            is Long -> {
                mmkv.encode(key, value)
            }
            is Double -> {
                mmkv.encode(key, value)
            }
            is ByteArray -> {
                mmkv.encode(key, value)
            }
            else -> {
                LogUtil.e("mmkv save value error! $key --> $value")
            }
        }
    }

    fun <T : Parcelable> put(key: String, t: T) {
        mmkv.encode(key, t)
    }

    fun put(key: String, sets: Set<String>) {
        mmkv.encode(key, sets)
    }

    /**
     * The overload that runs depends on the static type of defaultValue, so get(key, 0L) reads a
     * Long while get(key, 0) reads an Int; defaultValue is returned when the key is absent.
     */
    fun get(key: String, defaultValue: Boolean = false): Boolean {
        return mmkv.decodeBool(key, defaultValue)
    }

    fun get(key: String, defaultValue: Int = 0): Int {
        return mmkv.decodeInt(key, defaultValue)
    }

    fun get(key: String, defaultValue: Long = 0): Long {
        return mmkv.decodeLong(key, defaultValue)
    }

    fun get(key: String, defaultValue: Float = 0f): Float {
        return mmkv.decodeFloat(key, defaultValue)
    }

    fun get(key: String, defaultValue: Double = 0.0): Double {
        return mmkv.decodeDouble(key, defaultValue)
    }

    fun get(key: String, defaultValue: String = ""): String {
        return mmkv.decodeString(key, defaultValue)
    }

    fun <T : Parcelable> get(key: String, clazz: Class<T>): T? {
        return mmkv.decodeParcelable(key, clazz)
    }

    fun remove(key: String) {
        mmkv.removeValueForKey(key)
    }

    /**
     * Enables the "key in store" syntax through the contains operator.
     */
    operator fun contains(key: String): Boolean {
        return mmkv.containsKey(key)
    }

    fun clear() {
        mmkv.clearAll()
    }
}
