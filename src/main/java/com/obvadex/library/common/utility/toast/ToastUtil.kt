package com.obvadex.library.common.utility.toast

import android.content.Context
import android.widget.Toast

/**
 * 系统 Toast 工具：同一时间只保留一个 Toast，新的显示前取消上一个。
 */
object ToastUtil {

    private var toast: Toast? = null

    /**
     * 短时 Toast（Toast.LENGTH_SHORT，约 toast_short_delay 毫秒）
     *
     * @param gravity 位置，如 Gravity.BOTTOM、Gravity.CENTER
     */
    @JvmStatic
    fun showShortToast(context: Context, text: String, gravity: Int) {
        show(context, text, gravity, Toast.LENGTH_SHORT)
    }

    /**
     * 长时 Toast（Toast.LENGTH_LONG，约 toast_long_delay 毫秒）
     *
     * @param gravity 位置，如 Gravity.BOTTOM、Gravity.CENTER
     */
    @JvmStatic
    fun showLongToast(context: Context, text: String, gravity: Int) {
        show(context, text, gravity, Toast.LENGTH_LONG)
    }

    private fun show(context: Context, text: String, gravity: Int, duration: Int) {
        toast?.cancel()
        // The application context keeps the held Toast from leaking an Activity; the system
        // default offsets are kept, only the gravity changes.
        toast = Toast.makeText(context.applicationContext, text, duration).apply {
            setGravity(gravity, xOffset, yOffset)
            show()
        }
    }
}
