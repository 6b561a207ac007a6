// Stand-in for the MMKV library's MMKV class (its native library cannot load on the JVM): only the
// members this project calls, with the same JVM signatures, backed by an in-memory map. Test class
// path only.
package com.tencent.mmkv

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory key-value store. Each key holds one value of the type it was last encoded with; a
 * decode of another type, or of a missing key, gives the default. Byte arrays and sets are copied
 * on encode, and a Parcelable is kept as its marshalled bytes, so a decode returns a fresh copy.
 */
class MMKV private constructor() {

    private val values = ConcurrentHashMap<String, Any>()

    fun encode(key: String, value: Boolean): Boolean = put(key, value)

    fun encode(key: String, value: Int): Boolean = put(key, value)

    fun encode(key: String, value: Long): Boolean = put(key, value)

    fun encode(key: String, value: Float): Boolean = put(key, value)

    fun encode(key: String, value: Double): Boolean = put(key, value)

    fun encode(key: String, value: String?): Boolean = put(key, value)

    fun encode(key: String, value: Set<String>?): Boolean = put(key, value?.let { HashSet(it) })

    fun encode(key: String, value: ByteArray?): Boolean = put(key, value?.copyOf())

    fun encode(key: String, value: Parcelable?): Boolean {
        if (value == null) {
            return put(key, null)
        }
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            return put(key, parcel.marshall())
        } finally {
            parcel.recycle()
        }
    }

    fun decodeBool(key: String, defaultValue: Boolean): Boolean =
        values[key] as? Boolean ?: defaultValue

    fun decodeInt(key: String, defaultValue: Int): Int = values[key] as? Int ?: defaultValue

    fun decodeLong(key: String, defaultValue: Long): Long = values[key] as? Long ?: defaultValue

    fun decodeFloat(key: String, defaultValue: Float): Float = values[key] as? Float ?: defaultValue

    fun decodeDouble(key: String, defaultValue: Double): Double =
        values[key] as? Double ?: defaultValue

    fun decodeString(key: String, defaultValue: String?): String? =
        values[key] as? String ?: defaultValue

    /**
     * Rebuilds the Parcelable from its stored bytes with the class's CREATOR; null when the key
     * holds no bytes.
     */
    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>): T? {
        val bytes = values[key] as? ByteArray ?: return null
        @Suppress("UNCHECKED_CAST")
        val creator = tClass.getField("CREATOR").get(null) as Parcelable.Creator<T>
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    fun containsKey(key: String): Boolean = values.containsKey(key)

    fun removeValueForKey(key: String) {
        values.remove(key)
    }

    fun clearAll() {
        values.clear()
    }

    /** Encoding null removes the key, as there is no value to keep. */
    private fun put(key: String, value: Any?): Boolean {
        if (value == null) {
            values.remove(key)
        } else {
            values[key] = value
        }
        return true
    }

    companion object {

        private val defaultInstance by lazy { MMKV() }

        /**
         * Returns the store's root directory (files/mmkv under the app's files dir); the values
         * stay in memory, so nothing is written there.
         */
        @JvmStatic
        fun initialize(context: Context): String {
            return File(context.filesDir, "mmkv").absolutePath
        }

        /** The shared default store. */
        @JvmStatic
        fun defaultMMKV(): MMKV = defaultInstance
    }
}
