/*
 * Holds the framework's global settings as read-only properties. Callers pass a lambda to build,
 * which fills a Builder's mutable fields, and the secondary constructor then copies each one into
 * the primary constructor.
 */
package com.obvadex.library.common.config

import com.obvadex.library.common.network.GlobalHttpHandler
import okhttp3.HttpUrl
import okhttp3.Interceptor
import java.util.HashMap

/**
 * 此类用于框架全局配置信息
 */
class GlobalConfigModule(
    //是否开启调试
    val enableDebug: Boolean,
    //网络缓存路径
    val cacheRootDir: String,
    //文件缓存路径
    val fileRootDir: String,
    //网络地址
    val apiUrl: HttpUrl?,
    //Retrofit 网络参数配置
    val retrofitConfig: IRetrofitConfig?,
    //OkHttp 网络参数配置
    val okHttpConfig: IOkHttpConfig?,
    //Gson 默认参数配置
    val gsonConfig: IGsonConfig?,
    //Interceptor
    val interceptorList: List<Interceptor>?,
    //刷新Token key值
    val refreshHeader: String,
    //app 统计 category
    val appCategory: String,
    //app统计 action
    val appAction: HashMap<String, String>,
    //重要: 可以自定义请求结果的处理
    val httpHandler: GlobalHttpHandler
) {

    /**
     * Passes the Builder fields in the primary constructor's parameter order, so a new setting
     * must be added here, there and in Builder.
     */
    constructor(builder: Builder) : this(
        builder.enableDebug,
        builder.cacheRootDir,
        builder.fileRootDir,
        builder.apiUrl,
        builder.retrofitConfig,
        builder.okHttpConfig,
        builder.gsonConfig,
        builder.interceptorList,
        builder.refreshHeader,
        builder.appCategory,
        builder.appAction,
        builder.httpHandler
    )

    /**
     * GlobalConfigModule 实例创建
     */
    companion object {
        @JvmStatic
        inline fun build(block: (Builder) -> Unit): GlobalConfigModule {
            // The block runs on a fresh Builder, and because apply is inline the return inside it
            // exits build with the finished module.
            Builder().apply { block.invoke(this) }.apply { return build() }
        }
    }


    class Builder {
        /**
         * Every field has a default, so build() works even if the block sets nothing. The module
         * keeps the Builder's own appAction map, not a copy.
         */
        var enableDebug: Boolean = false
        var cacheRootDir: String = ""
        var fileRootDir: String = ""
        var apiUrl : HttpUrl? = null
        var retrofitConfig: IRetrofitConfig? = null
        var okHttpConfig: IOkHttpConfig? = null
        var gsonConfig: IGsonConfig? = null
        var interceptorList: List<Interceptor>? = null
        var refreshHeader : String = ""
        var appCategory: String = ""
        var appAction : HashMap<String, String> = HashMap()
        var httpHandler : GlobalHttpHandler = GlobalHttpHandler.defaultHandler

        /**
         * 实例创建
         */
        fun build(): GlobalConfigModule {
            return GlobalConfigModule(this)
        }

    }
}
