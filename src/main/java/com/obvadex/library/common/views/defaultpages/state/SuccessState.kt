package com.obvadex.library.common.views.defaultpages.state

import com.obvadex.library.common.views.defaultpages.DefaultPagesState

/**
 * 内容页面状态: the wrapped content itself is shown.
 */
class SuccessState : DefaultPagesState()
