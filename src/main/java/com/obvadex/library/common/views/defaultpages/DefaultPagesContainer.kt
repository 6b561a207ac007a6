package com.obvadex.library.common.views.defaultpages

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.obvadex.library.common.R
import com.obvadex.library.common.views.defaultpages.state.EmptyState
import com.obvadex.library.common.views.defaultpages.state.ErrorState
import com.obvadex.library.common.views.defaultpages.state.NetErrorState
import com.obvadex.library.common.views.defaultpages.state.SuccessState

/**
 * 状态页容器: wraps the target view and shows either it (SuccessState) or the page of another
 * state in its place.
 */
@SuppressLint("ViewConstructor")
class DefaultPagesContainer(
    context: Context,
    private val targetView: View,
    private val onRetryEventListener: OnRetryEventListener?
) : FrameLayout(context) {

    /**
     * Page views by state class, each added once on the first show of its state.
     */
    private val pages = mutableMapOf<Class<out DefaultPagesState>, View>()

    /**
     * 重试点击监听
     */
    interface OnRetryEventListener {
        /**
         * Called on a click on the error or net-error page.
         */
        fun onRetry()
    }

    /**
     * Adds the target view as the content, filling this container.
     */
    fun initialization() {
        addView(targetView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * SuccessState shows the content and hides every state page; any other state hides the
     * content and shows its own view (set by invokeView) or, without one, a default text page.
     */
    fun show(state: DefaultPagesState) {
        if (state is SuccessState) {
            targetView.visibility = View.VISIBLE
            pages.values.forEach { it.visibility = View.GONE }
            return
        }
        val page = pages.getOrPut(state.javaClass) {
            val view = state.defaultPageView() ?: defaultPage(state)
            // Only the error pages retry; a custom view keeps its own listener when there is
            // no retry listener.
            if ((state is ErrorState || state is NetErrorState) && onRetryEventListener != null) {
                view.setOnClickListener { onRetryEventListener.onRetry() }
            }
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            view
        }
        targetView.visibility = View.GONE
        pages.values.forEach { it.visibility = if (it === page) View.VISIBLE else View.GONE }
    }

    /**
     * A centred text naming the state.
     */
    private fun defaultPage(state: DefaultPagesState): View {
        return TextView(context).apply {
            gravity = Gravity.CENTER
            text = when (state) {
                is EmptyState -> context.getString(R.string.text_default_page_empty)
                is ErrorState -> context.getString(R.string.text_default_page_error)
                is NetErrorState -> context.getString(R.string.text_default_page_net_error)
                else -> null
            }
        }
    }
}
