/*
 * Wraps a block in try/catch/finally through lambdas, and checks null-or-empty values by
 * delegating the emptiness test to EmptyUtil.
 */
package com.obvadex.library.common.utility.ext

import com.obvadex.library.common.utils.EmptyUtil

/**
 * 捕获异常，最后执行 function
 */
inline fun Any.tryCatch(
    block: () -> Unit,
    noinline catchBlock: ((Throwable) -> Unit)? = { it.localizedMessage },
    noinline function: (() -> Unit)? = null
) {
    try {
        block()
    } catch (e: Exception) {
        // Only Exception is caught, so an Error still propagates after the finally step runs.
        catchBlock?.invoke(e)
    } finally {
        function?.invoke()
    }
}

fun Any?.isNotNull(): Boolean {
    return EmptyUtil.isNotEmpty(this)
}

fun Any?.isNull(): Boolean {
    return this == null || EmptyUtil.isEmpty(this)
}

@JvmName("isNullValue")
fun isNull(any: Any?): Boolean {
    return any.isNull()
}
