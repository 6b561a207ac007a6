package com.obvadex.library.common.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.obvadex.library.common.R
import com.obvadex.library.common.views.TitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Binding of layout fragment_layout_list, as the data-binding compiler would generate it: the
 * views with ids as fields. The layout has no variables, so there is nothing to execute.
 */
class FragmentLayoutListBinding(bindingComponent: DataBindingComponent?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {

    val tbListTitle: TitleBar = root.findViewById(R.id.tb_list_title)
    val tvListTitle: TextView = root.findViewById(R.id.tv_list_title)
    val smartRefresh: SmartRefreshLayout = root.findViewById(R.id.smart_refresh)
    val rvList: RecyclerView = root.findViewById(R.id.rv_list)

    /**
     * Set until executeBindings runs.
     */
    private var dirty = true

    init {
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { dirty = true }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { return dirty }
    }

    /**
     * The layout declares no variable, so none is set.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean = false

    override fun executeBindings() {
        synchronized(this) { dirty = false }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): FragmentLayoutListBinding {
            return DataBindingUtil.inflate(inflater, R.layout.fragment_layout_list, root, attachToRoot)
        }

        @JvmStatic
        fun bind(view: View): FragmentLayoutListBinding {
            return FragmentLayoutListBinding(DataBindingUtil.getDefaultComponent(), view)
        }
    }
}
