package com.obvadex.library.common.utility.ext

import com.obvadex.library.common.utils.EmptyUtil

/**
 * 捕获异常，最后执行 function
 */
inline fun Any.tryCatch(
    block: () -> Unit,
    catchBlock: ((Throwable) -> Unit)? = { it.localizedMessage },
    function: (() -> Unit)? = null
) {
    try {
        block()
    } catch (e: Exception) {
        // Only Exception is caught; an Error still propagates, after function has run in finally.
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
