package com.obvadex.library.common.mvp

/**
 * Implemented by BaseMvpActivity, which shows showMessage as a short toast.
 */
interface IMvpView {

    fun showLoading()

    fun hideLoading()

    fun showMessage(msg: String)

    fun killSelf()

}
