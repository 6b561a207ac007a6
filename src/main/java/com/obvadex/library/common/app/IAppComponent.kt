package com.obvadex.library.common.app

import android.app.Application
import com.obvadex.library.common.network.IRepositoryManager
import com.obvadex.library.common.utility.cache.ICache
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.api.RefreshHeader
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * 全局配置
 */
interface IAppComponent {

    /**
     * 返回一个全局唯一的[Application]对象
     * @return
     */
    fun application(): Application

    /**
     * 返回一个全局唯一的[OkHttpClient]对象
     * @return
     */
    fun okHttpClient(): OkHttpClient

    /**
     * 返回一个全局唯一的[Retrofit]对象
     * @return
     */
    fun retrofitClient(): Retrofit

    /**
     * 返回一个全局唯一Repository管理对象
     * @return
     */
    fun repositoryManager(): IRepositoryManager

    /**
     * gson methods
     * @return
     */
    fun gson(): Gson

    /**
     * 缓存类
     * @return
     */
    fun extras(): ICache<String, Any>

    /**
     * 刷新头部对象
     * @return
     */
    fun refreshHeader() : RefreshHeader

    /**
     * 是否开启调试
     * @return
     */
    fun enableDebug(): Boolean

    /**
     * 缓存目录
     * @return
     */
    fun cacheDir(): String

    /**
     * 文件目录
     * @return
     */
    fun fileDir(): String

    /**
     * 联盟的app分类
     * @return
     */
    fun appCategory(): String

    /**
     * 联盟的app action
     * @return
     */
    fun appAction(): HashMap<String, String>


}
