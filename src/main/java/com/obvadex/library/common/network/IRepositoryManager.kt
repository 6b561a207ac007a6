package com.obvadex.library.common.network

/**
 * 网络请求服务管理
 */
interface IRepositoryManager {

    /**
     * 获取 Retrofit 接口服务
     * @param service 接口 Class
     * @return 接口实例
     */
    fun <T> obtainRetrofitService(service: Class<T>): T
}
