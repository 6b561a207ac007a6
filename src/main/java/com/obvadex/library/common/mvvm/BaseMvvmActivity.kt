/*
 * Provides an abstract base screen that reads its two generic type arguments by reflection to set
 * up the layout (plain or data-bound) and obtain the ViewModel, then wires the ViewModel's shared
 * UI signals for loading, status pages and toasts. In onCreate the steps run in a fixed order:
 * content view, ViewModel, subclass view setup, optional status-page container, click listeners,
 * observers. Data loading is deferred to the first onResume and runs once per instance. Resources
 * are forced to a default configuration so the system font size does not scale the text.
 */
package com.obvadex.library.common.mvvm

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.obvadex.library.common.app.IAppComponent
import com.obvadex.library.common.delegate.IActivity
import com.obvadex.library.common.utility.cache.CacheFactory
import com.obvadex.library.common.utility.cache.ICache
import com.obvadex.library.common.utility.ext.isNull
import com.obvadex.library.common.utility.ext.shortToast
import com.obvadex.library.common.utility.log.LogUtil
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
 * mvvm模式基类,如果你不喜欢这个Base，或者说你项目中不想引入mvvm，你自己重新建立一个Base就是了
 */
abstract class BaseMvvmActivity<VM : BaseViewModel, DB : ViewDataBinding> : AppCompatActivity(), IActivity {

    /**
     * Each state is built on first use; the empty, error and no-network states take their custom
     * view from the overridable page-view methods at that moment, so those views must be set
     * before the first matching status arrives.
     */
    private val successState: SuccessState by lazy { SuccessState() }
    private val emptyState: EmptyState by lazy { EmptyState().apply { emptyPageView()?.let { invokeView(it) } } }
    private val errorState: ErrorState by lazy { ErrorState().apply { errorPageView()?.let { invokeView(it) } } }
    private val netErrorState: NetErrorState by lazy { NetErrorState().apply { netErrorPageView()?.let { invokeView(it) } } }

    /**
     * Assigned in onCreate before any setup step, since the binding, ViewModel provider, loading
     * popup and toasts all use it as their context.
     */
    lateinit var self: AppCompatActivity

    /**
     * 标记数据被加载过,防止重新唤起时重新请求网络
     */
    private var dataLoaded = false

    /**
     * Creates the activity-scoped cache on the first call and stores it in the cache field, so
     * later calls return that same instance.
     */
    override fun provideCache(): ICache<String, Any> {
        if (cache.isNull()) {
            cache = CacheFactory.creator(this, CacheFactory.activity)
        }
        return cache!!
    }

    /**
     * 当前容器对应的tag
     */
    protected lateinit var tag:String

    /**
     * 布局View
     */
    private var rootView: View? = null

    private var cache: ICache<String, Any>? = null

    /**
     * databinding对象
     */

    protected var dataBinding: DB? = null

    /**
     * mvvm模式中的viewModel
     */
    protected lateinit var viewModel: VM
    /**
     * project对象,便于开发使用
     */
    protected lateinit var appComponent: IAppComponent

    /**
     * 加载默认状态页,当一个界面被多个功能使用时,就得重复写一大坨的页面初始化,以至于后期很难改动这部分
     *如果这部分是来自同一个布局,那就可以直接使用这个构造
     *满足多个页面在多个功能中的一致性
     */
    private lateinit var defaultPages: DefaultPagesContainer

    /**
     * 各默认状态页使用的自定义View
     */
    protected var emptyPageView: View? = null

    protected var errorPageView: View? = null

    protected var netErrorPageView: View? = null

    override fun setupActivityComponent(appComponent: IAppComponent) {
        this.appComponent = appComponent
    }

    /**
     * setupActivityComponent must run before this, because createViewModel reads the lateinit
     * appComponent and would throw if it were unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tag = javaClass.simpleName
        LogUtil.Forest.i("$tag  -----> onCreate")
        supportActionBar?.hide()
        self = this
        initViewDataBinding()
        createViewModel()
        // Runs after the content view is set, so views from the layout can be looked up here.
        initView(savedInstanceState)
        // Bound once, before the observers can show a state.
        if (useDefaultPages()) {
            initDefaultPages()
        }
        setClickListen()
        // Last, because the observers read viewModel and may call defaultPages.show.
        initObservables()
    }

    override fun onStart() {
        super.onStart()
        LogUtil.Forest.i("$tag  -----> onStart")
    }

    override fun onResume() {
        super.onResume()
        LogUtil.Forest.i("$tag  -----> onResume")
        // Called on every resume, but tryLoadData lets initData run only the first time.
        tryLoadData()
    }

    override fun onPause() {
        super.onPause()
        LogUtil.Forest.i("$tag  -----> onPause")
    }

    override fun onStop() {
        super.onStop()
        LogUtil.Forest.i("$tag  -----> onStop")
    }

    override fun onRestart() {
        super.onRestart()
        LogUtil.Forest.i("$tag  -----> onRestart")
    }


    /**
     * 初始化 ViewDataBinding
     */
    private fun initViewDataBinding() {
        // Index 1 is the DB argument: for BaseMvvmActivity<MainVM, ActivityMainBinding> the
        // generated binding class is found and DataBindingUtil inflates it; if the argument is
        // ViewDataBinding itself or not a binding subclass, the plain layout is set and
        // dataBinding stays null.
        val type = ReflectHelper.getClassTypeArgument(javaClass, 1)
        if (type != null) {
            val dataBindingClass: Class<*> = type as Class<*>
            //获取类型为 ViewDataBinding 准备反射获取 DataBinding 对象
            if (ViewDataBinding::class.java == dataBindingClass
                    || !ViewDataBinding::class.java.isAssignableFrom(dataBindingClass)) {
                setContentView(layoutId())
            } else {
                dataBinding = DataBindingUtil.setContentView(self, layoutId())
                rootView = dataBinding?.root
            }

        }
    }

    /**
     * 创建ViewModel
     */
    private fun createViewModel() {
        // Index 0 is the VM argument; the provider keeps the instance in this activity's store,
        // and the activity reference and lifecycle observer are attached to it.
        val type = ReflectHelper.getClassTypeArgument(javaClass, 0)
        if (type != null) {
            val viewModelClass = type as Class<VM>
            viewModel = ViewModelProvider(self, ViewModelFactory(appComponent)).get(viewModelClass)
            viewModel.activity = this
            lifecycle.addObserver(viewModel)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.Forest.i("$tag  -----> onDestroy")
        // Pairs with the addObserver in createViewModel.
        lifecycle.removeObserver(viewModel)
    }

    /**
     * 加载框
     */
    private var loadingPopup: LoadingPopupView? = null


    override fun initObservables() {
        // The popup is built on the first emission and reused afterwards; true shows it, false
        // dismisses it, and the back key does not close it.
        viewModel.defUI.loading.observe(this, Observer {
            if (loadingPopup.isNull()) {
                loadingPopup =XPopup.Builder(self)
                        .dismissOnBackPressed(false).asLoading("\u52a0\u8f7d\u4e2d...")
            }
            if (it) {
                loadingPopup?.show()
            } else {
                loadingPopup?.dismiss()
            }
        })

        // Each status code is mapped to one of the lazily built states.
        viewModel.defUI.defaultPages.observe(this, Observer {
            if (useDefaultPages()) {
                // Only the content, empty, error and no-network codes change the page; any other
                // value is ignored.
                when (it) {
                    DefaultPages.STATUS_CONTENT -> {
                        defaultPages.show(successState)
                    }
                    DefaultPages.STATUS_EMPTY -> {
                        defaultPages.show(emptyState)
                    }
                    DefaultPages.STATUS_ERROR -> {
                        defaultPages.show(errorState)
                    }
                    DefaultPages.STATUS_NO_NETWORK -> {
                        defaultPages.show(netErrorState)
                    }
                }
            }
        })
        viewModel.defUI.toast.observe(this, Observer {
            self.shortToast(it)
        })
    }

    /**
     * When this stays false, initDefaultPages is never called and status updates are ignored, so
     * defaultPages is never read uninitialized.
     */
    override fun useDefaultPages(): Boolean {
        return false
    }

    override fun initDefaultPages() {
        defaultPages = defaultPagesContainer()
    }

    /**
     * Binds the status-page container to the whole activity; override to bind a narrower
     * container.
     */
    override fun defaultPagesContainer(): DefaultPagesContainer {
        return self.bindDefaultPages()
    }

    override fun setClickListen() {
        /**
         * 设置点击事件
         */
    }

    override fun emptyPageView(): View? = emptyPageView

    override fun errorPageView(): View? = errorPageView

    override fun netErrorPageView(): View? = netErrorPageView

    /**
     * Defaults that subclasses override: no event bus, no fragments, swipe enabled.
     */
    override fun useEventBus(): Boolean {
        return false
    }

    override fun useFragment(): Boolean {
        return false
    }

    override fun useSwipe(): Boolean {
        return true
    }

    /**
     * On every call, the returned resources are updated with an all-default configuration, which
     * makes fontScale 1 whatever the system setting is.
     */
    override fun getResources(): Resources {
        return super.getResources().apply {
            //配置修改,fontScale 不变，"字体"不会放大
            val configuration = Configuration()
            configuration.setToDefaults()

            //这里可以修改其余参数
            updateConfiguration(configuration, displayMetrics)
        }
    }

    /**
     * 尝试加载网络数据。
     */
    private fun tryLoadData() {
        // The flag belongs to this instance, so an activity recreated by the system runs initData
        // again.
        if (!dataLoaded) {
            initData()
            dataLoaded = true
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // With a non-default font scale, such as 1.3, reading resources reapplies the default
        // configuration before the change is passed on.
        if (newConfig.fontScale != 1f)//非默认值
            resources
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Used by both branches of initViewDataBinding, so it must name a layout that matches the DB
     * type when data binding is used.
     */
    abstract fun layoutId(): Int
}
