/*
 * Decides emptiness for a value of any type by checking its runtime type, so one call covers
 * strings, collections, maps, arrays and Android sparse containers.
 */
package com.obvadex.library.common.utils

import android.util.LongSparseArray
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import android.util.SparseLongArray

object EmptyUtil {

    /**
     * Null, an empty char sequence, collection, map, array or sparse array is empty; any other
     * object never is.
     */
    @JvmStatic
    fun isEmpty(any: Any?): Boolean {
        // Primitive arrays need their own branches because they are not Array<*>, and sparse
        // containers offer size() rather than isEmpty(). For example, IntArray(0) and an empty
        // SparseArray are empty, while Any() falls through to false.
        return when (any) {
            null -> true
            is CharSequence -> any.isEmpty()
            is Collection<*> -> any.isEmpty()
            is Map<*, *> -> any.isEmpty()
            is Array<*> -> any.isEmpty()
            is IntArray -> any.isEmpty()
            is LongArray -> any.isEmpty()
            is ShortArray -> any.isEmpty()
            is ByteArray -> any.isEmpty()
            is CharArray -> any.isEmpty()
            is FloatArray -> any.isEmpty()
            is DoubleArray -> any.isEmpty()
            is BooleanArray -> any.isEmpty()
            is SparseArray<*> -> any.size() == 0
            is SparseBooleanArray -> any.size() == 0
            is SparseIntArray -> any.size() == 0
            is SparseLongArray -> any.size() == 0
            is LongSparseArray<*> -> any.size() == 0
            else -> false
        }
    }

    @JvmStatic
    fun isNotEmpty(any: Any?): Boolean {
        // Plain negation, so null, being empty, gives false here.
        return !isEmpty(any)
    }
}
