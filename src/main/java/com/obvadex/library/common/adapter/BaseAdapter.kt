/*
 * Routes the list adapter's convert callback to an abstract itemView hook, so each subclass binds
 * one item to its holder there.
 */
package com.obvadex.library.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseAdapter<T, VH : BaseViewHolder>(layoutId: Int) : BaseQuickAdapter<T, VH>(layoutId) {


    override fun convert(holder: VH, item: T) {
        itemView(holder, item)
    }

    abstract fun itemView(holder: VH, item: T)

}
