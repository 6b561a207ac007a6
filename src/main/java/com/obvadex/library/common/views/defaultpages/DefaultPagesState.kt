/*
 * Holds one optional view for a page state; subclasses may override how it is stored or returned.
 */
package com.obvadex.library.common.views.defaultpages

import android.view.View

/**
 * 描述: 状态界面包装类
 **/
abstract class DefaultPagesState {
    private var defaultView: View? = null

    open fun invokeView(view: View) {
        defaultView = view
    }

    open fun defaultPageView(): View? {
        return defaultView
    }
}
