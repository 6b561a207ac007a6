package com.obvadex.library.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表分割线: a gap of [height] px after every item but the last, painted in [color].
 *
 * @param orientation direction of the divider line, with the RecyclerView constants:
 * [RecyclerView.HORIZONTAL] (0) draws horizontal lines below the items of a vertical list,
 * [RecyclerView.VERTICAL] (1) draws vertical lines to the right of the items of a horizontal list
 * @param height thickness of the line in px
 * @param color colour value (not a resource id) of the line
 */
class RecyclerViewDivider(
    context: Context,
    private val orientation: Int,
    private val height: Int,
    color: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        this.color = color
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0)
        } else if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, 0, height)
        } else {
            outRect.set(0, 0, height, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent, state)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == RecyclerView.HORIZONTAL) {
                val top = child.bottom + params.bottomMargin + child.translationY.toInt()
                c.drawRect(
                    parent.paddingLeft.toFloat(), top.toFloat(),
                    (parent.width - parent.paddingRight).toFloat(), (top + height).toFloat(), paint
                )
            } else {
                val left = child.right + params.rightMargin + child.translationX.toInt()
                c.drawRect(
                    left.toFloat(), parent.paddingTop.toFloat(),
                    (left + height).toFloat(), (parent.height - parent.paddingBottom).toFloat(), paint
                )
            }
        }
    }

    /**
     * The last adapter item gets no divider.
     */
    private fun isLast(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean {
        return parent.getChildAdapterPosition(view) == state.itemCount - 1
    }
}
