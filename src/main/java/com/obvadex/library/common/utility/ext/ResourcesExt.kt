/*
 * Thin Context extensions that fetch colors, strings, drawables, theme-attribute resource ids and
 * dp-to-pixel sizes by delegating to ContextCompat, AppCompatResources, the current theme and
 * UIUtil.
 */
package com.obvadex.library.common.utility.ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.obvadex.library.common.utils.UIUtil

/**
 * 获取颜色值
 *
 * @param colorResId 颜色ID
 */
fun Context.color(@ColorRes colorResId: Int): Int {
    return ContextCompat.getColor(this@color, colorResId)
}

/**
 * 获取字符串
 *
 * @param stringId 字符串ID
 */
fun Context.string(@StringRes stringId: Int): String {
    return getString(stringId)
}

/**
 * 获取Drawable
 *
 * @param drawableResId Drawable的id
 */
fun Context.drawable(@DrawableRes drawableResId: Int): Drawable? {
    // The result is nullable, so callers must handle a missing drawable.
    return AppCompatResources.getDrawable(this@drawable, drawableResId)
}

/**
 * 获取主题属性值
 *
 * @param attrId 主题属性id
 */
fun Context.attrValue(attrId: Int): Int {
    val typedValue = TypedValue()
    // With resolveRefs true, references are followed. Only resourceId is returned, which stays 0
    // when the attribute holds a plain value rather than a resource, or when it is not found.
    theme.resolveAttribute(attrId, typedValue, true)
    return typedValue.resourceId
}

/**
 * 获取Dp对应的像素
 *
 * @param dp Dp单位
 */
fun Context.dp2px(dp: Float): Int {
    return UIUtil.dp2px(this@dp2px, dp)
}
