package com.obvadex.library.common

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.obvadex.library.common.databinding.FragmentLayoutListBinding

/**
 * The library's data-binding mapper, as the compiler would generate it. The layouts are plain
 * (no binding tag on their root), so bindings are found by layout id alone.
 */
class DataBinderMapperImpl : DataBinderMapper() {

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? {
        return when (layoutId) {
            R.layout.fragment_layout_list -> FragmentLayoutListBinding(component, view)
            else -> null
        }
    }

    /**
     * The layout has a single root, so the first view is bound.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? {
        if (views.isNullOrEmpty()) {
            return null
        }
        return getDataBinder(component, views[0], layoutId)
    }

    /**
     * Layout id for a generated root tag ("layout/<name>_0"), 0 for an unknown tag.
     */
    override fun getLayoutId(tag: String?): Int {
        return when (tag) {
            "layout/fragment_layout_list_0" -> R.layout.fragment_layout_list
            else -> 0
        }
    }

    /**
     * The only BR id is _all (0), as the layouts declare no variables.
     */
    override fun convertBrIdToString(localId: Int): String? {
        return if (localId == 0) "_all" else null
    }
}
