/*
 * Converts dp to pixels using the display density.
 */
package com.obvadex.library.common.utils

import android.content.Context

/**
 * 界面尺寸工具
 */
object UIUtil {

    /**
     * dp 转 px，按屏幕密度换算并四舍五入
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int {
        // Adding 0.5 before truncating rounds: 3dp at density 1.5 is 4.5, giving 5.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
