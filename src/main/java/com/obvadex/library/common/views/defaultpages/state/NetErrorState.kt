package com.obvadex.library.common.views.defaultpages.state

import com.obvadex.library.common.views.defaultpages.DefaultPagesState

/**
 * 网络错误页面状态; a click on its page reaches the retry listener.
 */
class NetErrorState : DefaultPagesState()
