/*
 * Base activity that sets up its screen in a fixed order in onCreate, runs initData once on the
 * first onResume, and supplies shared view services: a reusable loading popup, a per-activity
 * cache made on first request, short toasts and optional default pages. Subclasses give layoutId
 * and override the hook methods. Default pages are bound only when useDefaultPages returns true,
 * and custom empty, error and net-error views come from protected fields that subclasses set.
 */
package com.obvadex.library.common.mvp

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obvadex.library.common.app.IAppComponent
import com.obvadex.library.common.delegate.IActivity
import com.obvadex.library.common.utility.cache.CacheFactory
import com.obvadex.library.common.utility.cache.ICache
import com.obvadex.library.common.utility.ext.isNull
import com.obvadex.library.common.utility.ext.shortToast
import com.obvadex.library.common.views.defaultpages.DefaultPagesContainer
import com.obvadex.library.common.views.defaultpages.bindDefaultPages
import com.obvadex.library.common.views.defaultpages.state.EmptyState
import com.obvadex.library.common.views.defaultpages.state.ErrorState
import com.obvadex.library.common.views.defaultpages.state.NetErrorState
import com.obvadex.library.common.views.defaultpages.state.SuccessState
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

abstract class BaseMvpActivity : AppCompatActivity(),IActivity,IMvpView {

    /**
     * Set to this in onCreate; because it is lateinit, reading it earlier throws.
     */
    lateinit var self: AppCompatActivity

    private var loadingPopup:LoadingPopupView?=null

    private var defaultPages: DefaultPagesContainer? = null
    private val successState by lazy { SuccessState() }
    /**
     * Built on first read, so the custom empty view is applied only if the subclass set
     * emptyPageView before then; the error and net-error states below work the same way.
     */
    private val emptyState by lazy { 
        EmptyState().apply { 
            emptyPageView()?.let { invokeView(it) } 
        }
    }
    private val errorState by lazy { 
        ErrorState().apply {
            errorPageView()?.let { invokeView(it) }
        }
    }
    private val netErrorState by lazy { 
        NetErrorState().apply {
            netErrorPageView()?.let { invokeView(it) }
        }
    }

    private var appComponent: IAppComponent? = null
    private var cache: ICache<String, Any>? = null


    /**
     * Creates the activity cache on the first call and returns that same instance on every later
     * call.
     */
    override fun provideCache(): ICache<String, Any> {
        if (cache.isNull()) {
            cache = CacheFactory.creator(this, CacheFactory.activity)
        }
        return cache!!
    }

    override fun setupActivityComponent(appComponent: IAppComponent) {
        this.appComponent=appComponent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        self=this
        // The layout is set before initView so subclasses can find their views there, and default
        // pages are bound last, after all view setup.
        setContentView(layoutId())
        initView(savedInstanceState)
        setClickListen()
        initObservables()
        if (useDefaultPages()) initDefaultPages()
    }

    override fun setClickListen(){

    }


    override fun initObservables(){

    }

    override fun showMessage(msg:String){
        shortToast(msg)
    }

    /**
     * 在onResume里首次加载数据
     */
    private var dataLoaded = false
    override fun onResume() {
        super.onResume()
        tryLoadData()
    }

    /**
     * dataLoaded lets initData run only on the first onResume, so later resumes, such as returning
     * from another screen, skip it.
     */
    private fun tryLoadData() {
        if (!dataLoaded) {
            initData()
            dataLoaded = true
        }
    }

    override fun showLoading() {
        // Builds the popup once, with back-press dismissal turned off, and reuses it on later
        // calls.
        if(loadingPopup==null){
            loadingPopup=XPopup.Builder(self).dismissOnBackPressed(false).asLoading("加载中...")
        }
        loadingPopup?.show()
    }

    override fun hideLoading() {
        loadingPopup?.dismiss()
    }

    override fun killSelf() {
        finish()
    }

    /*================================== 页面管理 ==================================*/

    /** 是否使用DefaultPages */
    override fun useDefaultPages() = false

    override fun initDefaultPages() {
        // From onCreate this runs only when useDefaultPages is true, so otherwise defaultPages
        // stays null.
        defaultPages = defaultPagesContainer()
    }

    /**
     * Binds through self, so onCreate must have run first.
     */
    override fun defaultPagesContainer(): DefaultPagesContainer = self.bindDefaultPages()

    /** 子类可设置此视图以定制Empty页面 */
    protected var emptyPageView: View? = null

    override fun emptyPageView(): View? = emptyPageView

    /** 子类可设置此视图以定制Error页面 */
    protected var errorPageView: View? = null

    override fun errorPageView(): View? = errorPageView

    /** 子类可设置此视图以定制NetError页面 */
    protected var netErrorPageView: View? = null

    override fun netErrorPageView(): View? = netErrorPageView


    /*================================== 通用方法配置 ==================================*/

    /** 是否使用EventBus */
    override fun useEventBus() = false

    /** 是否使用内嵌Fragment */
    override fun useFragment() = false

    /** 是否使用侧滑关闭界面功能 */
    override fun useSwipe() = true

    /**
     * 布局文件id
     * @return 将要加载的布局文件的ID
     */
    abstract fun layoutId(): Int
}
