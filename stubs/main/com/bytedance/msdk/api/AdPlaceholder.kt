// Stand-in for the mediation ad SDK (not served here): only what com.video.lib.sdk calls.
package com.bytedance.msdk.api

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The view every stand-in ad shows: a box in [color] naming the ad, where a click is an ad click,
 * with [buttons] in a row at its top right.
 */
internal fun adPlaceholder(context: Context, color: Int, name: String, onClick: () -> Unit, vararg buttons: Button): View {
    val box = FrameLayout(context)
    box.setBackgroundColor(color)
    box.setOnClickListener { onClick() }
    val label = TextView(context)
    label.text = name
    label.setTextColor(Color.WHITE)
    label.gravity = Gravity.CENTER
    box.addView(label, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER))
    val row = LinearLayout(context)
    buttons.forEach { row.addView(it) }
    box.addView(row, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.TOP or Gravity.END))
    return box
}

/** A placeholder's button with [text] that runs [onClick]. */
internal fun adButton(context: Context, text: String, onClick: () -> Unit): Button {
    val button = Button(context)
    button.text = text
    button.setOnClickListener { onClick() }
    return button
}

private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
