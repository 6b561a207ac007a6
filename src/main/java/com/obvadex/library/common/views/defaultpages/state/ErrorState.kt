package com.obvadex.library.common.views.defaultpages.state

import com.obvadex.library.common.views.defaultpages.DefaultPagesState

/**
 * 错误页面状态; a click on its page reaches the retry listener.
 */
class ErrorState : DefaultPagesState()
