/*
 * Builds a fragment base whose view and ViewModel types come from its generic arguments, read by
 * reflection. onCreateView inflates the layout, with data binding when the second type argument is
 * a concrete binding class. onViewCreated then creates the ViewModel from the first type argument
 * and runs initView, optional default pages, initObservables and setClickListener, in that order.
 * The ViewModel's defUI LiveData drive a loading popup, default-page states and toasts. initData
 * runs on the first onResume and not again until onDestroy clears the flag.
 */
package com.obvadex.library.common.mvvm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.obvadex.library.common.app.IAppComponent
import com.obvadex.library.common.delegate.IFragment
import com.obvadex.library.common.utility.cache.CacheFactory
import com.obvadex.library.common.utility.cache.ICache
import com.obvadex.library.common.utility.ext.isNull
import com.obvadex.library.common.utility.ext.shortToast
import com.obvadex.library.common.utility.log.LogUtil.Forest.i
import com.obvadex.library.common.utility.reflect.ReflectHelper
import com.obvadex.library.common.views.defaultpages.DefaultPages
import com.obvadex.library.common.views.defaultpages.DefaultPagesContainer
import com.obvadex.library.common.views.defaultpages.bindDefaultPages
import com.obvadex.library.common.views.defaultpages.state.EmptyState
import com.obvadex.library.common.views.defaultpages.state.ErrorState
import com.obvadex.library.common.views.defaultpages.state.NetErrorState
import com.obvadex.library.common.views.defaultpages.state.SuccessState
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

/**
 * 含有ViewModel的Fragment基类
 *
 */
abstract class BaseMvvmFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment(), IFragment {

    override fun provideCache(): ICache<String, Any> {
        // The cache is created on the first call and then reused; it reads selfContext, so it can
        // only be called after onAttach.
        if (isNull(cache)) {
            cache = CacheFactory.creator(selfContext, CacheFactory.activity)
        }
        return cache!!
    }

    override fun setupActivityComponent(appComponent: IAppComponent) {
        this.appComponent = appComponent
    }

    /**
     * Activity组件
     */
    protected lateinit var appComponent: IAppComponent

    /**
     * 当前Fragment class Name的简言。
     */
    protected lateinit var thisTag: String

    /**
     * 当前Fragment的ViewModel
     */
    protected lateinit var viewModel: VM

    /**
     * DataBinding {@see ViewDataBinding }
     */
    protected var dataBinding: DB? = null

    /*
     *Fragment Context
     */
    lateinit var selfContext: Context

    private var loadingPopup: LoadingPopupView? = null
    /**
     * 是否已经加载了数据
     */
    private var dataLoaded = false
    private var cache: ICache<String, Any>? = null
    private lateinit var rootView: View
    private lateinit var defaultPages: DefaultPagesContainer
    protected var emptyPageView: View? = null
    protected var errorPageView: View? = null
    protected var netErrorPageView: View? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // thisTag is set here, before every later lifecycle log line reads it.
        thisTag = javaClass.simpleName
        i(thisTag + "  -----> onAttach")
        this.selfContext = context
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        i(thisTag + "  -----> onActivityCreated")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        i(thisTag + "  -----> onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        i(thisTag + "  -----> onCreateView")
        return initViewDataBinding(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        i(thisTag + "  -----> onViewCreated")
        createViewModel()
        initView(savedInstanceState)
        if (useDefaultPages()) {
            initDefaultPages()
        }
        initObservables()
        setClickListener()
    }

    /***
     * 初始化 databing 与视图
     *
     * @param inflater 视图转换工具类
     * @param container 父容器
     */
    private fun initViewDataBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        // Index 1 is the DB type argument of the concrete subclass.
        val type = ReflectHelper.getClassTypeArgument(javaClass, 1)
        type?.let {
            val dbClass = it as Class<*>
            // Binding inflation is used only for a real subclass of ViewDataBinding; if DB is
            // ViewDataBinding itself, a plain view is inflated and dataBinding stays null. Both
            // branches pass attach false, leaving attachment to the fragment manager.
            if (ViewDataBinding::class.java != dbClass && ViewDataBinding::class.java.isAssignableFrom(dbClass)) {
                dataBinding = DataBindingUtil.inflate(inflater, layoutId(), container, false)
                rootView = dataBinding!!.root
            } else {
                rootView = inflater.inflate(layoutId(), container, false)
            }
        }
        return rootView
    }

    /**
     * 创建一个ViewModel
     */
    private fun createViewModel() {
        // Index 0 is the VM type argument.
        val type = ReflectHelper.getClassTypeArgument(javaClass, 0)
        type?.let {
            val vmClass = it as Class<VM>
            // The provider is scoped to this fragment, so the same instance comes back while its
            // ViewModelStore lives. The factory reads appComponent, which setupActivityComponent
            // must have set before onViewCreated.
            viewModel = ViewModelProvider(this, ViewModelFactory(appComponent)).get(vmClass)
            viewModel.activity = activity
            // The ViewModel observes the fragment lifecycle, not the view lifecycle; onDestroy
            // removes it.
            lifecycle.addObserver(viewModel)
        }
    }

    override fun onResume() {
        super.onResume()
        i(thisTag + "  -----> onResume")
        // Every resume calls this, but only the first one after creation reaches initData.
        tryLoadData()
    }


    override fun setData(data: Any?) {}


    override fun onStop() {
        super.onStop()
        i(thisTag + "  -----> onStop")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        i(thisTag + "  -----> onDestroyView")
    }

    override fun onDestroy() {
        super.onDestroy()
        i(thisTag + "  -----> onDestroy")
        // Clearing the flag lets a later creation of this instance load data again.
        dataLoaded = false
        lifecycle.removeObserver(viewModel)
    }

    /***
     * 加载数据只会加载一次，如果数据已经加载则不加载
     */
    private fun tryLoadData() {
        // The flag is set after initData returns, so an exception in initData leaves it false and
        // the next resume retries.
        if (!dataLoaded) {
            initData()
            dataLoaded = true
        }
    }

    override fun setClickListener() {

    }


    override fun initObservables() {
        // Observers use viewLifecycleOwner, so they are dropped when the view is destroyed and
        // registered again on the next onViewCreated.
        viewModel.defUI.loading.observe(viewLifecycleOwner, Observer<Boolean> { show ->
            if (isNull(loadingPopup)) {
                loadingPopup = XPopup.Builder(selfContext)
                        .dismissOnBackPressed(false)
                        .asLoading("加载中...")
            }
            when (show) {
                true -> loadingPopup?.show()
                false -> loadingPopup?.dismiss()
            }

        })
        viewModel.defUI.defaultPages.observe(viewLifecycleOwner, Observer<Int> { type ->
            if (useDefaultPages()) {
                // The content, empty, error and no-network codes map to states; any other code,
                // such as STATUS_LOADING, is ignored.
                when (type) {
                    DefaultPages.STATUS_CONTENT -> defaultPages.show(successState)
                    DefaultPages.STATUS_EMPTY -> defaultPages.show(emptyState)
                    DefaultPages.STATUS_ERROR -> defaultPages.show(errorState)
                    DefaultPages.STATUS_NO_NETWORK -> defaultPages.show(netErrorState)
                }
            }
        })
        viewModel.defUI.toast.observe(viewLifecycleOwner, Observer<String> {
            // Each posted string becomes one short toast on the attached context.
            this@BaseMvvmFragment.selfContext.shortToast(it)
        })
    }

    private val successState: SuccessState by lazy {
        SuccessState()
    }

    private val emptyState: EmptyState by lazy {
        // Each page view is read once, when its state is first shown, so emptyPageView and the
        // others must be assigned before that first emission; later changes are not picked up.
        EmptyState().apply {
            emptyPageView()?.let { invokeView(it) }
        }
    }
    private val errorState: ErrorState by lazy {
        ErrorState().apply {
            errorPageView()?.let { invokeView(it) }
        }
    }
    private val netErrorState: NetErrorState by lazy {
        NetErrorState().apply {
            netErrorPageView()?.let { invokeView(it) }
        }
    }

    /**
     * Subclasses return true to enable default pages; otherwise page-state emissions are ignored.
     */
    override fun useDefaultPages(): Boolean {
        return false
    }

    override fun initDefaultPages() {
       this.defaultPages=defaultPagesContainer()
    }
    override fun defaultPagesContainer(): DefaultPagesContainer {
        // This binds to rootView, so it is only valid after onCreateView has set rootView.
        return rootView.bindDefaultPages()
    }

    override fun emptyPageView(): View? {
        return emptyPageView
    }

    override fun errorPageView(): View? {
        return errorPageView
    }

    override fun netErrorPageView(): View? {
        return netErrorPageView
    }

    override fun useEventBus(): Boolean {
        return false
    }

    /**
     * The same layout id serves both the binding and the plain inflation branch.
     */
    abstract fun layoutId(): Int
}
