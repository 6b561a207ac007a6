/*
 * Logs each request with its headers, then the response code, the elapsed time and the body,
 * before handing the response to the GlobalHttpHandler.
 */
package com.obvadex.library.common.network

import com.obvadex.library.common.utility.log.LogUtil
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 请求日志拦截器: 记录请求与响应, 并把结果交给 [GlobalHttpHandler.onHttpResultResponse]
 */
class RequestInterceptor(private val handler: GlobalHttpHandler) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        LogUtil.d("--> ${request.method} ${request.url}\n${request.headers}")

        val startNs = System.nanoTime()
        // An IOException is logged and rethrown, so the caller still sees the failure.
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            LogUtil.e("<-- HTTP FAILED ${request.url}: $e")
            throw e
        }
        // Nanoseconds to whole milliseconds, truncated: 250,400,000 ns gives 250 ms.
        val tookMs = (System.nanoTime() - startNs) / 1_000_000

        // peekBody copies the body, so the caller can still read the response in full.
        val httpResult = response.peekBody(Long.MAX_VALUE).string()
        LogUtil.d("<-- ${response.code} ${response.request.url} (${tookMs}ms)\n$httpResult")

        // The caller gets whatever the handler returns; the default handler returns this response
        // unchanged.
        return handler.onHttpResultResponse(httpResult, chain, response)
    }
}
