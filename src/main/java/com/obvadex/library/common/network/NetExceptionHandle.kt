/*
 * Converts any failure from a network request into one ResponseThrowable whose code and message
 * come from an ERROR entry, so callers handle a single error type.
 */
package com.obvadex.library.common.network

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * 异常处理: 把请求中的异常转换为 [ResponseThrowable]
 */
object NetExceptionHandle {

    /**
     * Maps [e] to a [ResponseThrowable] of the matching [ERROR] kind; a [ResponseThrowable] is
     * returned as it is.
     */
    fun handleException(e: Throwable): ResponseThrowable {
        // Checks run in order and the first match wins; for example UnknownHostException becomes
        // code 1002, and an exception of no listed type becomes code 1000 with the original as
        // cause.
        return when (e) {
            is ResponseThrowable -> e
            is HttpException -> ResponseThrowable(ERROR.HTTP_ERROR, e)
            is JsonParseException, is JSONException, is ParseException, is MalformedJsonException ->
                ResponseThrowable(ERROR.PARSE_ERROR, e)
            is ConnectException, is UnknownHostException -> ResponseThrowable(ERROR.NETWORK_ERROR, e)
            is SSLException -> ResponseThrowable(ERROR.SSL_ERROR, e)
            is SocketTimeoutException -> ResponseThrowable(ERROR.TIMEOUT_ERROR, e)
            else -> ResponseThrowable(ERROR.UNKNOWN, e)
        }
    }
}
