package com.obvadex.library.common.mvp

/**
 * Implemented by BaseMvpActivity, which leaves showMessage empty.
 */
interface IMvpView {

    fun showLoading()

    fun hideLoading()

    fun showMessage(msg: String)

    fun killSelf()

}
