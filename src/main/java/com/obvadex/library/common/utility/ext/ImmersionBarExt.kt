/*
 * Configures an Activity's system bars through ImmersionBar; each builder chain ends with init(),
 * which applies the settings.
 */
package com.obvadex.library.common.utility.ext

import android.app.Activity

import com.gyf.immersionbar.ImmersionBar

/**
 * 全屏沉浸式
 */
fun Activity.fullScreen() {
    ImmersionBar.with(this).fullScreen(true).init()
}

/**
 * 默认状态栏样式 白底黑字
 */
fun Activity.defaultStatusBar(
    statusBarColor: String = "#FFFFFFFF",
    navigationBarColor: String = "#FFFFFFFF",
    statusBarDarkFont: Boolean = true,
    navigationBarDarkIcon: Boolean = true,
    fitsSystemWindows: Boolean = false
) {
    // A "#" is prepended to statusBarColor when it is missing, but navigationBarColor is passed
    // through unchanged.
    ImmersionBar
        .with(this)
        .statusBarColor(if (statusBarColor.startsWith("#")) statusBarColor else "#${statusBarColor}")
        .statusBarDarkFont(statusBarDarkFont)
        .fitsSystemWindows(fitsSystemWindows)
        .navigationBarColor(navigationBarColor)
        .navigationBarDarkIcon(navigationBarDarkIcon)
        .init()
}
