package com.obvadex.library.common.utility.ext

import com.obvadex.library.common.utils.StringUtil

/**
 * String为非 null、非 空、非 空格 字符串，String？扩展。
 *
 * @return [Boolean] 是否为非 null、非 空、非 空格 字符串。
 */
fun String?.isNotNullOrBlack(): Boolean {
    return !StringUtil.isEmpty(this) && !StringUtil.isSpace(this)
}

/**
 * String为 null || 空 || 空格 字符串，String？扩展。
 *
 * @return [Boolean] 是否为 null || 空 || 空格 字符串。
 */
fun String?.isSpace(): Boolean {
    return StringUtil.isEmpty(this) || StringUtil.isSpace(this)
}

/**
 * 格式化价格且返回为String
 *
 * @return String
 */
fun Int.price(): String {
    // Divides minor units by 100 into a Double: 1999 gives "19.99", 150 gives "1.5", 100 gives
    // "1.0", so there are no fixed two decimals.
    return (this * 1.0 / 100).toString()
}

/**
 * @return String 为null或空白字符串时返回空字符串
 */
fun String?.invalid(): String {
    // Non-blank strings come back unchanged, without trimming.
    return if (this.isNullOrBlank()) {
        ""
    } else {
        this
    }
}

/**
 * @param invalid
 * @return String 为null或空白字符串时返回指定的字符串
 */
fun String?.invalid(invalid: String): String {
    return if (this.isNullOrBlank()) {
        invalid
    } else {
        this
    }
}

/**
 * @return Any为null时返回空字符串，否则返回其字符串形式
 */
fun Any?.invalid(): String {
    return if (this.isNull()) {
        ""
    } else {
        "${this}"
    }
}
