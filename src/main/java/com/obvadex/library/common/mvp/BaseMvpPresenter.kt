/*
 * Holds the attached view from attachView until detachView; before attaching and after detaching,
 * mvpView is null.
 */
package com.obvadex.library.common.mvp

abstract class BaseMvpPresenter<V:IMvpView>: IMvpPresenter<V> {

    protected var mvpView: IMvpView? = null

    override fun attachView(view: V) {
        this.mvpView = view
    }

    override fun detachView() {
        this.mvpView = null
    }
}
