package com.obvadex.library.common.utility.toast

import android.app.Activity
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat

import com.obvadex.library.common.config.toast_short_delay

/**
 * 依附于 Activity 窗口的自定义 Toast：把布局作为一个不可触摸、不可获取焦点的应用子窗口加到
 * Activity 的 WindowManager 上，显示 duration 毫秒后自行移除。
 *
 * X is the concrete type each setter returns, so calls chain, e.g. `XToast<XToast<*>>(activity)`.
 * setView must come before setImageDrawable and setText, which look up views inside the layout.
 */
class XToast<X : IToast>(private val activity: Activity) : IToast {

    private val windowManager: WindowManager = activity.windowManager

    private val params = WindowManager.LayoutParams().apply {
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        type = WindowManager.LayoutParams.TYPE_APPLICATION
        format = PixelFormat.TRANSLUCENT
        flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        gravity = Gravity.CENTER
    }

    private val handler = Handler(Looper.getMainLooper())

    private lateinit var contentView: View

    private var duration = toast_short_delay

    private var showing = false

    /**
     * 显示时长（毫秒）
     */
    override fun setDuration(duration: Int): X {
        this.duration = duration
        return self()
    }

    /**
     * 窗口动画样式
     */
    override fun setAnimStyle(@StyleRes styleId: Int): X {
        params.windowAnimations = styleId
        return self()
    }

    /**
     * 显示的布局
     */
    override fun setView(@LayoutRes layoutId: Int): X {
        contentView = LayoutInflater.from(activity).inflate(layoutId, null)
        return self()
    }

    /**
     * 窗口位置
     */
    override fun setGravity(gravity: Int): X {
        params.gravity = gravity
        return self()
    }

    /**
     * 设置布局中 ImageView 的图片
     */
    override fun setImageDrawable(@IdRes viewId: Int, @DrawableRes drawableId: Int): X {
        contentView.findViewById<ImageView>(viewId)!!
            .setImageDrawable(ContextCompat.getDrawable(activity, drawableId))
        return self()
    }

    /**
     * 设置布局中 TextView 的文字
     */
    override fun setText(@IdRes viewId: Int, text: CharSequence): X {
        contentView.findViewById<TextView>(viewId)!!.text = text
        return self()
    }

    /**
     * 显示，duration 毫秒后自动隐藏
     */
    override fun show() {
        windowManager.addView(contentView, params)
        showing = true
        handler.postDelayed({ cancel() }, duration.toLong())
    }

    private fun cancel() {
        // A destroyed Activity has already had its windows removed by the system.
        if (showing && !activity.isDestroyed) {
            windowManager.removeView(contentView)
        }
        showing = false
    }

    @Suppress("UNCHECKED_CAST")
    private fun self(): X = this as X
}

/**
 * The setters of [XToast]. X is bounded by this interface rather than by `XToast<*>`, which
 * Kotlin rejects as a recursive bound; on an `XToast<*>` the setters still return an [IToast], so
 * chains keep compiling.
 */
interface IToast {

    fun setDuration(duration: Int): IToast

    fun setAnimStyle(@StyleRes styleId: Int): IToast

    fun setView(@LayoutRes layoutId: Int): IToast

    fun setGravity(gravity: Int): IToast

    fun setImageDrawable(@IdRes viewId: Int, @DrawableRes drawableId: Int): IToast

    fun setText(@IdRes viewId: Int, text: CharSequence): IToast

    fun show()
}
