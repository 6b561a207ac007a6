package com.obvadex.library.common.network

/**
 * 统一的请求异常
 * @param code 错误码
 * @param errMsg 错误信息
 */
class ResponseThrowable(val code: Int, val errMsg: String, e: Throwable?) : Exception(errMsg, e) {

    constructor(code: Int, msg: String) : this(code, msg, null)

    constructor(error: ERROR, e: Throwable?) : this(error.key, error.value, e)
}
