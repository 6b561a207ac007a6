package com.obvadex.library.common.utils

/**
 * 字符串判断工具
 */
object StringUtil {

    /**
     * 是否为 null 或 空字符串
     */
    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean {
        return s == null || s.isEmpty()
    }

    /**
     * 是否为 null 或 只含空白字符（空字符串也算）
     */
    @JvmStatic
    fun isSpace(s: String?): Boolean {
        return s == null || s.all { it.isWhitespace() }
    }
}
