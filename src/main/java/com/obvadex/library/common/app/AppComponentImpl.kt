/*
 * Lazily builds and caches the app's shared HTTP client, Retrofit, Gson, repository manager and
 * extras cache from a GlobalConfigModule, and passes plain settings straight through from it. Gson
 * and OkHttpClient feed Retrofit, and Retrofit feeds the repository manager, so the first
 * repositoryManager() call builds that whole chain. Each getter checks its field for null, creates
 * the object once and returns the same instance afterwards. The nested Builder, or the companion
 * build block, collects the Application and config before construction.
 */
package com.obvadex.library.common.app

import android.app.Application
import android.content.Context
import android.util.AttributeSet
import com.obvadex.library.common.R
import com.obvadex.library.common.config.GlobalConfigModule
import com.obvadex.library.common.network.HttpClient
import com.obvadex.library.common.network.IRepositoryManager
import com.obvadex.library.common.network.RepositoryManagerImpl
import com.obvadex.library.common.network.RequestInterceptor
import com.obvadex.library.common.utility.cache.CacheFactory
import com.obvadex.library.common.utility.cache.ICache
import com.obvadex.library.common.utility.ext.isNull
import com.obvadex.library.common.utility.gson.GsonFactory
import com.google.gson.Gson
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshHeader
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit

/**
 * App组件接口实现
 */
class AppComponentImpl(private val application: Application,private val configModule: GlobalConfigModule) : IAppComponent {


    constructor(builder: Builder) : this(builder.application, builder.configModule)

    private var okHttpClient: OkHttpClient? = null

    private var retrofit: Retrofit? = null

    private var repositoryManager: IRepositoryManager? = null

    private var gson: Gson? = null

    private var extras: ICache<String, Any>? = null

    override fun application(): Application {
        return application
    }

    override fun okHttpClient(): OkHttpClient {

        // Only the first call builds the client; config changes made after that no longer reach
        // it.
        if (isNull(okHttpClient)) {
            val builder = HttpClient.okHttpBuilder()

            // Added first, so this hook runs before any interceptors that okHttpConfig or
            // interceptorList add, and RequestInterceptor, added last, sees the request after all
            // of them.
            builder.addInterceptor(object : Interceptor{
                override fun intercept(chain: Interceptor.Chain): Response {
                    // The http handler may return a replacement request, and that request is what
                    // continues down the chain.
                    return chain.proceed(configModule.httpHandler.onHttpRequestBefore(chain, chain.request()))
                }
            })
            // 外部扩展
            configModule.okHttpConfig?.okHttpConfig(application, builder)

            // 拦截器
            configModule.interceptorList?.forEach { builder.addInterceptor(it) }

            // 非接口日志
            builder.addInterceptor(RequestInterceptor(configModule.httpHandler))

            // 创建client
            okHttpClient = builder.build()

        }

        return okHttpClient!!
    }

    override fun retrofitClient(): Retrofit {
        if (isNull(retrofit)) {
            // The Retrofit builder receives the cached Gson from gson(), which creates it first if
            // needed.
            val builder = HttpClient.retrofitBuilder(gson())
            // The base URL is set only when apiUrl is non-null; retrofitConfig runs afterwards, so
            // it can still set or override it.
            configModule.apiUrl?.let { builder.baseUrl(it) }
            // 扩展
            configModule.retrofitConfig?.retrofitConfig(application, builder)

            // The client is set after retrofitConfig, so the shared okHttpClient replaces any
            // client the extension set on the builder.
            builder.client(okHttpClient())

            retrofit = builder.build()
        }
        return retrofit!!
    }

    override fun repositoryManager(): IRepositoryManager {
        if (isNull(repositoryManager)) {
            // Building this calls retrofitClient(), which in turn creates Gson and the
            // OkHttpClient if they do not exist yet.
            repositoryManager = RepositoryManagerImpl(application, retrofitClient())
        }
        return repositoryManager!!
    }

    override fun gson(): Gson {
        if (isNull(gson)) {
            val builder = GsonFactory.createGsonBuilder()
            // gsonConfig adjusts the factory's builder before the single shared Gson is created.
            configModule.gsonConfig?.gsonConfig(application, builder)
            gson = builder.create()
        }
        return gson!!
    }

    override fun extras(): ICache<String, Any> {
        if (isNull(extras)) {
            extras = CacheFactory.creator(application, CacheFactory.extras)
        }
        return extras!!
    }

    override fun refreshHeader(): RefreshHeader {

        // A blank class name skips reflection. The result is not cached, so every call creates a
        // new header.
        if (configModule.refreshHeader.isNotBlank()) {
            try {


                // The configured class needs a public (Context, AttributeSet) constructor, which
                // is called with the application and a null AttributeSet. Only
                // ClassNotFoundException falls back to the default; a missing constructor or a
                // class that is not a RefreshHeader throws to the caller.
                return Class.forName(configModule.refreshHeader).let {
                    it.getConstructor(Context::class.java, AttributeSet::class.java).newInstance(application ,null)
                } as RefreshHeader

            } catch (e : ClassNotFoundException) {
                // 找不到配置的类时使用默认头部
            }
        }

        return defaultRefreshHeader()
    }


    private fun defaultRefreshHeader() : RefreshHeader {
        // The update-time pattern comes from a string resource and is formatted in the device's
        // default locale.
        val timeFormat = SimpleDateFormat(application.getString(R.string.text_header_update), Locale.getDefault())
        return ClassicsHeader(application).setTimeFormat(timeFormat)

    }

    override fun enableDebug(): Boolean {
        return configModule.enableDebug
    }

    override fun cacheDir(): String {
        return configModule.cacheRootDir
    }

    override fun fileDir(): String {
        return configModule.fileRootDir
    }

    override fun appCategory(): String {
        return configModule.appCategory
    }

    override fun appAction(): HashMap<String, String> {
        return configModule.appAction
    }

    /**
     * 构建器
     */
    class Builder {

        /**
         * Both fields are lateinit, so build() throws UninitializedPropertyAccessException unless
         * application() and globalConfig() were called first.
         */
        lateinit var application: Application

        lateinit var configModule: GlobalConfigModule


        fun application(application: Application) {
            this.application = application
        }

        fun globalConfig(configModule: GlobalConfigModule) {
            this.configModule = configModule
        }


        fun build(): AppComponentImpl {

            return AppComponentImpl(this)

        }

    }

    companion object {

        /**
         * 构建器
         */
        @JvmStatic
        inline fun  build(block:(Builder) -> Unit) : AppComponentImpl {
            // For example, build { it.application(app); it.globalConfig(config) } returns a
            // component with both values set.
            return Builder().apply(block).build()
        }
    }
}
