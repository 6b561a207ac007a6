package com.obvadex.library.common.app

/**
 * App代理接口
 */
interface IApp {

    /**
     * 获取组建
     */
    fun appComponent(): IAppComponent
}
