package com.obvadex.library.common.views.defaultpages.state

import com.obvadex.library.common.views.defaultpages.DefaultPagesState

/**
 * 空数据页面状态
 */
class EmptyState : DefaultPagesState()
