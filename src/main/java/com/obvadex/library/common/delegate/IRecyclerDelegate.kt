/*
 * Declares the hooks a list screen supplies: its adapter, layout manager, optional divider and
 * item layout, per-item binding through convertView, item click handling with position and item,
 * optional header and footer layouts, and empty-state and padding handling. changeRecyclePadding
 * defaults isEmpty to false, so callers may omit the argument.
 */
package com.obvadex.library.common.delegate

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvadex.library.common.adapter.BaseAdapter
import com.obvadex.library.common.views.RecyclerViewDivider

/**
 * T is the item type shared by the adapter, convertView and itemClickListen, so all three must
 * agree on it.
 */
interface IRecyclerDelegate<T> {
    /**
     * 描述：获取RecyclerView的Adapter
     */
    fun recyclerViewAdapter(): BaseAdapter<T, BaseViewHolder>

    /**
     * 描述：获取RecyclerView的LayoutManager
     */
    fun layoutManager(): RecyclerView.LayoutManager

    /**
     * 描述：获取RecyclerView的ItemDivider
     * 用法继承{@link BaseRecyclerActivity} 检出null是则无divider
     */
    fun recyclerViewDivider(): RecyclerViewDivider?

    fun itemLayoutId(): Int

    /**
     * 描述：显示空界面视图
     */

    fun emptyData()

    /**
     * 描述：恢复padding 视图
     */

    fun changeRecyclePadding(isEmpty: Boolean = false)

    /**
     * 描述：使用TitleBar
     */
    fun useTitleBar(): Boolean

    fun convertView(helper: BaseViewHolder, item: T)

    fun headerViewLayoutId(): Int?

    fun footerViewLayoutId(): Int?

    fun itemClickListen(position: Int, item: T)

    fun useTextTitleBar(): Boolean
}
