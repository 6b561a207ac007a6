package com.obvadex.library.common.mvvm

import androidx.lifecycle.MutableLiveData
import com.obvadex.library.common.app.IAppComponent

/**
 * 列表页的ViewModel基类: pages the data that [loadData] supplies for BaseMvvmListFragment.
 * Concrete subclasses need a public constructor taking only IAppComponent (see ViewModelFactory).
 */
abstract class BaseListViewViewModel<T>(appComponent: IAppComponent) : BaseViewModel(appComponent) {

    /**
     * 刷新得到的第一页数据, replaces the list
     */
    val refreshDataLiveData = MutableLiveData<List<T>>()

    /**
     * 加载更多得到的数据, appended to the list
     */
    val loadMoreDataLiveData = MutableLiveData<List<T>>()

    /**
     * 刷新得到空数据
     */
    val emptyLiveData = MutableLiveData<Unit>()

    /**
     * 刷新结束, whether it succeeded or not
     */
    val finishRefreshLiveData = MutableLiveData<Unit>()

    /**
     * 加载更多结束, with more pages to come
     */
    val finishLoadMoreLiveData = MutableLiveData<Unit>()

    /**
     * 加载更多失败
     */
    val loadMoreErrorLiveData = MutableLiveData<Unit>()

    /**
     * 加载更多结束, and the last page was shorter than [pageSize]: no more data
     */
    val noMoreDataLiveData = MutableLiveData<Unit>()

    /**
     * 最后一次成功加载的页码, set to [firstPage] by each successful refresh
     */
    private var page = 0

    /**
     * 加载一页数据
     * @param page 页码, from [firstPage] on
     */
    abstract suspend fun loadData(page: Int): List<T>

    open fun pageSize() = 20

    open fun firstPage() = 1

    /**
     * 刷新: loads the first page again. A failed first load (first = true) shows the error page.
     * The values are set in viewModelScope on the main thread, so each one reaches the observers.
     */
    fun refresh(first: Boolean = false) {
        launchUI {
            try {
                val data = loadData(firstPage())
                page = firstPage()
                if (data.isEmpty()) {
                    emptyLiveData.value = Unit
                    defUI.toEmptyPages()
                } else {
                    refreshDataLiveData.value = data
                    defUI.toContentPages()
                }
            } catch (e: Exception) {
                if (first) {
                    defUI.toErrorPages()
                }
            } finally {
                finishRefreshLiveData.value = Unit
            }
        }
    }

    /**
     * 加载更多: loads the page after the last one loaded; the page number only moves on success.
     */
    fun loadMore() {
        launchUI {
            try {
                val data = loadData(page + 1)
                page++
                loadMoreDataLiveData.value = data
                if (data.size < pageSize()) {
                    noMoreDataLiveData.value = Unit
                } else {
                    finishLoadMoreLiveData.value = Unit
                }
            } catch (e: Exception) {
                loadMoreErrorLiveData.value = Unit
            }
        }
    }
}
