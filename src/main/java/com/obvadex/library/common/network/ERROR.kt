package com.obvadex.library.common.network

import com.obvadex.library.common.config.token_error

/**
 * 请求错误类型
 * @param key 错误码
 * @param value 错误描述
 */
enum class ERROR(val key: Int, val value: String) {

    /**
     * 未知错误
     */
    UNKNOWN(1000, "未知错误"),

    /**
     * 解析错误
     */
    PARSE_ERROR(1001, "解析错误"),

    /**
     * 网络错误
     */
    NETWORK_ERROR(1002, "网络错误"),

    /**
     * 协议错误 (HTTP 错误码)
     */
    HTTP_ERROR(1003, "协议错误"),

    /**
     * 证书错误
     */
    SSL_ERROR(1004, "证书错误"),

    /**
     * 连接超时
     */
    TIMEOUT_ERROR(1005, "连接超时"),

    /**
     * 接口返回的业务错误
     */
    HTTP_API_ERROR(1006, "接口错误"),

    /**
     * token 失效
     */
    TOKEN_ERROR(1007, token_error)
}
