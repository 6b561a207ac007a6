package com.obvadex.library.common.views.defaultpages

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * 页面状态管理
 */
object DefaultPages {
    //Default view state 内容状态
    const val STATUS_CONTENT = 0

    //Loading load page 加载中状态
    const val STATUS_LOADING = 1

    //No data status 无数据页面状态
    const val STATUS_EMPTY = 2

    //Error status 错误页面状态
    const val STATUS_ERROR = 3

    //No network status 网络错误页面状态
    const val STATUS_NO_NETWORK = 4

    /**
     * Wraps the target view in a DefaultPagesContainer placed at the view's former position
     * 用状态容器替换目标视图所在的位置并包裹目标视图
     *
     * @param targetView the view to wrap
     * @param onRetryEventListener retry click listener, null if no retry is needed
     * 重试点击监听，不需要重试时传null
     * @return DefaultPagesContainer
     */
    @JvmOverloads
    @JvmStatic
    fun bindDefaultPages(targetView: View, onRetryEventListener: DefaultPagesContainer.OnRetryEventListener? = null): DefaultPagesContainer {
        val parent = targetView.parent as ViewGroup?
        var index = 0
        val context = targetView.context
        val defaultPagesContainer = DefaultPagesContainer(context, targetView, onRetryEventListener)
        // Without a parent nothing is swapped into a layout; the container still wraps targetView.
        if (null != parent) {
            var i = 0
            val n = parent.childCount
            while (i < n) {
                if (parent.getChildAt(i) == targetView) {
                    index = i
                    break
                }
                i++
            }
            // The layoutParams of targetView are read after removal and reused, so the container
            // takes its slot and size.
            parent.removeView(targetView)
            parent.addView(defaultPagesContainer, index, targetView.layoutParams)
        }
        // Runs after the container is attached when a parent exists.
        defaultPagesContainer.initialization()
        return defaultPagesContainer
    }

    /**
     * Wraps the Activity's content view in a DefaultPagesContainer
     * 用状态容器包裹Activity的内容视图
     *
     * @param activity     目标Activity
     * @param onRetryEventListener retry click listener
     * @return the DefaultPagesContainer wrapping the content view
     * 包裹内容视图的状态容器
     */
    @JvmOverloads
    @JvmStatic
    fun bindDefaultPages(activity: Activity, onRetryEventListener: DefaultPagesContainer.OnRetryEventListener? = null): DefaultPagesContainer {
        val decor = activity.findViewById<ViewGroup>(android.R.id.content)
        // Call after setContentView; otherwise getChildAt(0) is null and the following lines
        // throw.
        val rootView = decor.getChildAt(0)
        decor.removeView(rootView)
        val layoutParams = rootView.layoutParams
        val context = rootView.context
        val defaultPagesContainer = DefaultPagesContainer(context, rootView, onRetryEventListener)
        // Index 0 puts the container where the removed root view was.
        decor.addView(defaultPagesContainer, 0, layoutParams)
        defaultPagesContainer.initialization()
        return defaultPagesContainer
    }
}
