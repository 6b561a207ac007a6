package com.obvadex.library.common.utility.immersion

/**
 * Marks an activity whose status and navigation bars BaseActivityLifecycle sets up when it is
 * created. The defaults are those of defaultStatusBar: white bars with dark status bar text.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ImmersionBar(
    val statusBarColor: String = "#FFFFFFFF",
    val navigationBarColor: String = "#FFFFFFFF",
    val statusBarDarkFont: Boolean = true,
    val fitsSystemWindows: Boolean = false
)
