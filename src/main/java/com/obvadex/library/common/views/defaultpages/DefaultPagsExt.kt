package com.obvadex.library.common.views.defaultpages

import android.app.Activity
import android.view.View

/**
 * 状态界面 view 扩展
 */
fun View.bindDefaultPages(onTryListener: DefaultPagesContainer.OnRetryEventListener? = null) = DefaultPages.bindDefaultPages(this, onTryListener)

/**
 * 状态页扩展
 */
fun Activity.bindDefaultPages(onTryListener: DefaultPagesContainer.OnRetryEventListener? = null) = DefaultPages.bindDefaultPages(this, onTryListener)
