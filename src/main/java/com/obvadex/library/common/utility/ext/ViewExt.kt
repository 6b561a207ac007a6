/*
 * Configures a SmartRefreshLayout in one call: refresh and load-more switches, auto load-more,
 * over-scroll bounce and drag, the header, and listeners that run the supplied blocks.
 */
package com.obvadex.library.common.utility.ext

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader

fun SmartRefreshLayout.init(
    enableRefresh: Boolean = true,
    enableLoadMore: Boolean = true,
    autoLoadMore: Boolean = true,
    refreshHeader: RefreshHeader,
    refreshBlock: () -> Unit = { },
    loadMoreBlock: () -> Unit = { },
) {
    setEnableRefresh(enableRefresh)
    setEnableOverScrollBounce(true)
    setEnableOverScrollDrag(true)
    // Content is always disabled during refresh and loading, whatever flags are passed.
    setDisableContentWhenRefresh(true)
    setDisableContentWhenLoading(true)
    setEnableLoadMore(enableLoadMore)
    setEnableAutoLoadMore(autoLoadMore)
    setRefreshHeader(refreshHeader)
    setOnRefreshListener { refreshBlock() }
    setOnLoadMoreListener { loadMoreBlock() }
}
