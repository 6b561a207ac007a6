package com.obvadex.library.common.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 标题栏: the title bar slot of the list layout (tb_list_title); list screens only switch its
 * visibility.
 */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
