package com.obvadex.library.common.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 全局的请求处理: 可在请求发出前修改请求, 在拿到结果后处理结果
 */
interface GlobalHttpHandler {

    /**
     * 请求结果回调
     * @param httpResult 响应体内容 (未消费, 可能为 null)
     * @param chain 拦截器链
     * @param response 原始响应
     * @return 交给调用方的响应
     */
    fun onHttpResultResponse(httpResult: String?, chain: Interceptor.Chain, response: Response): Response

    /**
     * 请求发出前回调, 可添加 header / 改写地址等
     * @param chain 拦截器链
     * @param request 原始请求
     * @return 真正发出的请求
     */
    fun onHttpRequestBefore(chain: Interceptor.Chain, request: Request): Request

    companion object {

        /**
         * 默认处理: 请求与响应原样返回
         */
        val defaultHandler: GlobalHttpHandler = object : GlobalHttpHandler {
            override fun onHttpResultResponse(
                httpResult: String?,
                chain: Interceptor.Chain,
                response: Response
            ): Response {
                return response
            }

            override fun onHttpRequestBefore(chain: Interceptor.Chain, request: Request): Request {
                return request
            }
        }
    }
}
