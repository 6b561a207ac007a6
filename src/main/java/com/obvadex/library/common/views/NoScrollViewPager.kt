/*
 * A ViewPager that consumes no touches, so pages change only through setCurrentItem, which
 * animates only a move to a neighbouring page.
 */
package com.obvadex.library.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * 描述: 禁止滑动的ViewPager
 **/
class NoScrollViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    //仅切换到相邻页面时保留滑动翻页效果
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, when (currentItem) {
            // From page 0, only a move to page 1 animates; a jump to page 3 switches without
            // animation.
            0 -> item == currentItem + 1
            pageCount() - 1 -> item == currentItem - 1
            else -> Math.abs(currentItem - item) == 1
        })
    }

    fun pageCount(): Int {
        // Returns 0 when no adapter is set.
        return if (adapter != null) adapter!!.count else 0
    }
}
