/*
 * Shows toasts from an Activity or Context. The success, failure and warning variants put an icon
 * and text into a custom centered XToast layout, while the short and long variants pass the text
 * and gravity to ToastUtil.
 */
package com.obvadex.library.common.utility.ext

import android.app.Activity
import android.content.Context
import android.view.Gravity

import androidx.annotation.DrawableRes

import com.obvadex.library.common.R
import com.obvadex.library.common.config.toast_short_delay
import com.obvadex.library.common.utility.toast.ToastUtil
import com.obvadex.library.common.utility.toast.XToast

/**
 * Like toastFail and toastWarn, differs only in the icon; duration defaults to toast_short_delay.
 */
fun Activity.toastSucceed(
    text: String,
    duration: Int = toast_short_delay
) {
    toasty(this, R.drawable.icon_toast_hint_success, text, duration)
}

fun Activity.toastFail(
    text: String,
    duration: Int = toast_short_delay
) {
    toasty(this, R.drawable.icon_toast_hint_fault, text, duration)
}

fun Activity.toastWarn(
    text: String,
    duration: Int = toast_short_delay
) {
    toasty(this, R.drawable.icon_toast_hint_warn, text, duration)
}

/**
 * 自定义图标Toast
 *
 * @param activity 窗口
 * @param icon 图标
 * @param text 文字
 * @param duration 时长
 */
private fun toasty(
    activity: Activity,
    @DrawableRes icon: Int,
    text: String,
    duration: Int = toast_short_delay
) {
    // Each call builds a new XToast tied to the activity. setView comes before setImageDrawable
    // and setText, which address views by id inside R.layout.toast_layout_hint.
    XToast<XToast<*>>(activity)
        .setDuration(duration)
        .setAnimStyle(android.R.style.Animation_Dialog)
        .setView(R.layout.toast_layout_hint)
        .setGravity(Gravity.CENTER)
        .setImageDrawable(R.id.iv_toast_hint_icon, icon)
        .setText(R.id.tv_toast_hint_text, text)
        .show()
}

/**
 * Both overloads default to bottom gravity; for an Activity receiver, Kotlin picks this more
 * specific overload.
 */
fun Activity.shortToast(text: String, gravity: Int = Gravity.BOTTOM) {
    ToastUtil.showShortToast(this, text, gravity)
}

fun Context.shortToast(text: String, gravity: Int = Gravity.BOTTOM) {
    ToastUtil.showShortToast(this, text, gravity)
}

fun Activity.longToast(text: String, gravity: Int = Gravity.BOTTOM) {
    ToastUtil.showLongToast(this, text, gravity)
}

fun Context.longToast(text: String, gravity: Int = Gravity.BOTTOM) {
    ToastUtil.showLongToast(this, text, gravity)
}
