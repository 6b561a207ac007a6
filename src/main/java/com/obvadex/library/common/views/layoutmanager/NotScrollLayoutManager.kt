/*
 * Builds LinearLayoutManagers for a RecyclerView whose scroll checks return false, so the list
 * never scrolls along its orientation.
 */
package com.obvadex.library.common.views.layoutmanager

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * RecyclerView 禁止滚动管理器
 *
 */
object NotScrollLayoutManager {
    /**
     *
     * 描述: 禁止水平滚动的水平布局管理器
     */
    fun notScrollHorizontalManager(context: Context): LinearLayoutManager {
        //设置布局管理器
        return object : LinearLayoutManager(context, HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                //禁止滚动
                return false
            }
        }
    }

    fun notScrollVerticalManager(context: Context): LinearLayoutManager {
        //设置布局管理器
        return object : LinearLayoutManager(context) {
            /**
             * LinearLayoutManager(context) defaults to vertical orientation, so only vertical
             * scrolling needs blocking here.
             */
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }
}
