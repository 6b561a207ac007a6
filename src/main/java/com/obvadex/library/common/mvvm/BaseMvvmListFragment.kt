/*
 * A base fragment for list screens that pairs a view model's paged data with a RecyclerView inside
 * a SmartRefreshLayout, with optional title bars. Subclasses provide the item layout, the row
 * binding and the click handling through the IRecyclerDelegate methods. Pull-to-refresh and
 * load-more gestures call the view model's refresh and loadMore. The view model's LiveData
 * observers then replace or append the adapter's data, show the empty state and end the refresh or
 * load-more indicator.
 */
package com.obvadex.library.common.mvvm

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvadex.library.common.R
import com.obvadex.library.common.adapter.BaseAdapter
import com.obvadex.library.common.databinding.FragmentLayoutListBinding
import com.obvadex.library.common.delegate.IRecyclerDelegate
import com.obvadex.library.common.utility.ext.color
import com.obvadex.library.common.utility.ext.dp2px
import com.obvadex.library.common.utility.ext.init
import com.obvadex.library.common.utils.UIUtil
import com.obvadex.library.common.views.RecyclerViewDivider
import com.obvadex.library.common.views.TitleBar
import com.obvadex.library.common.views.defaultpages.DefaultPagesContainer
import com.obvadex.library.common.views.defaultpages.bindDefaultPages
import com.scwang.smart.refresh.layout.SmartRefreshLayout

abstract class BaseMvvmListFragment<VM : BaseListViewViewModel<T>, T> :
    BaseMvvmFragment<VM, FragmentLayoutListBinding>(),IRecyclerDelegate<T> {

    lateinit var titleBar: TitleBar
    lateinit var recyclerView: RecyclerView
    lateinit var textTitleBar: TextView
    lateinit var listAdapter: BaseAdapter<T, BaseViewHolder>

    override fun layoutId(): Int {
        return R.layout.fragment_layout_list
    }

    /**
     * The order matters because initRecyclerView assigns recyclerView and listAdapter, which are
     * lateinit and are used by the observers, emptyData and changeRecyclePadding; reading them
     * before assignment throws.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        initSmartRefreshLayout()
        initRecyclerView()
    }

    open fun initTitleBar() {
        // titleBar and textTitleBar are assigned only when their flag is true, and both flags
        // default to false, so a subclass must override the flag before it touches either field.
        if (useTitleBar()) {
            titleBar = requireView().findViewById(R.id.tb_list_title)
            titleBar.visibility = View.VISIBLE
        }
        if (useTextTitleBar()) {
            textTitleBar = requireView().findViewById(R.id.tv_list_title)
            textTitleBar.visibility = View.VISIBLE
        }
    }

    open fun initRecyclerView() {
        recyclerView = requireView().findViewById(R.id.rv_list)
        recyclerView.let { recyclerView ->
            recyclerView.layoutManager = layoutManager()
            listAdapter = recyclerViewAdapter()
            recyclerView.adapter = listAdapter
            // An override that returns null adds no item decoration.
            recyclerViewDivider()?.let {
                recyclerView.addItemDecoration(it)
            }
        }
    }

    open fun initSmartRefreshLayout() {
        // The two lambdas forward the pull-down and pull-up gestures to viewModel.refresh() and
        // viewModel.loadMore().
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).init(
            enableRefresh(),
            enableLoadMore(),
            false,
            appComponent.refreshHeader(),
            {
                viewModel.refresh()
            }, {
                viewModel.loadMore()
            })
    }

    override fun initData() {
        // The first load passes true, the same argument the retry listener in
        // defaultPagesContainer uses, while pull-to-refresh calls refresh() without it.
        viewModel.refresh(true)
    }

    override fun initObservables() {
        super.initObservables()
        viewModel.refreshDataLiveData.observe(viewLifecycleOwner, {
            // Only a non-empty result restores the 10 dp padding; emptyData sets it to zero.
            if (it.isNotEmpty()) {
                changeRecyclePadding()
            }
            // setList is posted 10 ms later, so it runs after the padding change has been applied.
            recyclerView.postDelayed({
                listAdapter.setList(it)
            }, 10)
        })
        viewModel.loadMoreDataLiveData.observe(viewLifecycleOwner, {
            // Load-more results are appended to the current rows, while refresh results replace
            // them.
            listAdapter.addData(it)
        })
        viewModel.emptyLiveData.observe(viewLifecycleOwner, {
            emptyData()
        })

        viewModel.finishRefreshLiveData.observe(viewLifecycleOwner, {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
        })

        viewModel.finishLoadMoreLiveData.observe(viewLifecycleOwner, {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
        })

        viewModel.loadMoreErrorLiveData.observe(viewLifecycleOwner, {
            // Passing false reports the load-more as unsuccessful instead of just stopping the
            // indicator.
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                .finishLoadMore(false)
        })

        viewModel.noMoreDataLiveData.observe(viewLifecycleOwner, {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                .finishLoadMoreWithNoMoreData()
        })
    }

    override fun recyclerViewAdapter(): BaseAdapter<T, BaseViewHolder> {
        val adapter = object : BaseAdapter<T, BaseViewHolder>(itemLayoutId()) {
            override fun itemView(holder: BaseViewHolder, item: T) {
                convertView(holder, item)
            }

        }
        // The item is read from the clicked adapter's data at the given position, and the cast to
        // T is unchecked because of type erasure.
        adapter.setOnItemClickListener { clickedAdapter, _, position ->
            @Suppress("UNCHECKED_CAST")
            itemClickListen(position, clickedAdapter.data[position] as T)
        }
        return adapter
    }

    override fun emptyData() {
        // The empty view is set only once, and only when default pages are not used; if
        // emptyPageView returns null, no empty view is set.
        if (!listAdapter.hasEmptyView() && !useDefaultPages()) {
            emptyPageView()?.let {
                listAdapter.setEmptyView(it)
            }
        }
        // Padding is zeroed before the data is cleared, so the empty view fills the list edge to
        // edge.
        changeRecyclePadding(true)
        listAdapter.setList(null)
    }

    override fun defaultPagesContainer(): DefaultPagesContainer {
        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
        return smartRefreshLayout.bindDefaultPages(object : DefaultPagesContainer.OnRetryEventListener {
            override fun onRetry() {
                viewModel.refresh(true)
            }
        })
    }

    override fun recyclerViewDivider(): RecyclerViewDivider? {
        return RecyclerViewDivider(
            selfContext,
            RecyclerView.HORIZONTAL,
            UIUtil.dp2px(selfContext, 10f),
            selfContext.color(R.color.color_transparent)
        )
    }

    override fun layoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(selfContext)
    }

    override fun changeRecyclePadding(isEmpty: Boolean) {
        // When isEmpty is true, all four sides get 0; when it is false, all four sides get 10 dp
        // converted to pixels.
        val padding = if (isEmpty) 0 else selfContext.dp2px(10f)
        recyclerView.setPadding(padding, padding, padding, padding)
    }

    /**
     * Both gestures are enabled by default, and the values are read once when
     * initSmartRefreshLayout calls init.
     */
    open fun enableRefresh() = true

    open fun enableLoadMore() = true

    override fun headerViewLayoutId(): Int? {
        return -1
    }

    override fun footerViewLayoutId(): Int? {
        return -1
    }

    override fun useTextTitleBar() = false

    override fun useTitleBar() = false
}
