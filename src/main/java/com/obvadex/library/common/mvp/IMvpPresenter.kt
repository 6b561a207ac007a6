/*
 * Contract for presenters that attach to and detach from a view.
 */
package com.obvadex.library.common.mvp

interface IMvpPresenter<V : IMvpView> {
    fun attachView(view: V)
    fun detachView()
}
