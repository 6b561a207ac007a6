/*
 * Base dialog fragment that wires up the window, the layout, a ViewModel and one-time data
 * loading. onCreateView drops the title, applies the window size, gravity and animation hooks, and
 * inflates layoutId(). onViewCreated then creates the ViewModel, runs initView, the optional
 * default pages, initObservables and setClickListener, in that order. initData runs on the first
 * onResume only. setupActivityComponent must supply appComponent before the view is created,
 * because the ViewModel factory reads it.
 */
package com.obvadex.library.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.annotation.CallSuper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider

import com.obvadex.library.common.R
import com.obvadex.library.common.app.IAppComponent
import com.obvadex.library.common.delegate.IFragment
import com.obvadex.library.common.mvvm.BaseViewModel
import com.obvadex.library.common.mvvm.ViewModelFactory
import com.obvadex.library.common.utility.cache.CacheFactory
import com.obvadex.library.common.utility.cache.ICache
import com.obvadex.library.common.utility.ext.isNull
import com.obvadex.library.common.utility.ext.shortToast
import com.obvadex.library.common.utility.log.LogUtil
import com.obvadex.library.common.utility.reflect.ReflectHelper
import com.obvadex.library.common.views.defaultpages.DefaultPagesContainer
import com.obvadex.library.common.views.defaultpages.bindDefaultPages
import com.obvadex.library.common.views.defaultpages.state.EmptyState
import com.obvadex.library.common.views.defaultpages.state.ErrorState
import com.obvadex.library.common.views.defaultpages.state.NetErrorState
import com.obvadex.library.common.views.defaultpages.state.SuccessState

/**
 * DialogFragment基类
 */
abstract class BaseDialog<VM : BaseViewModel, DB : ViewDataBinding> : DialogFragment(), IFragment {
    /**
     * Set in onAttach. Reading it earlier, for example through provideCache, throws because it is
     * lateinit.
     */
    lateinit var selfContext: Context
    /**
     * The simple class name, used in the lifecycle logs and as the fragment tag when showDialog
     * adds the dialog.
     */
    protected val dialogTag: String by lazy { javaClass.simpleName }
    protected lateinit var appComponent: IAppComponent
    private var rootView: View? = null
    protected lateinit var viewModel: VM

    /**
     * Keeps initData to one call per instance, however often the dialog resumes.
     */
    private var dataLoaded = false
    protected var dataBinding: DB? = null
    private var cache: ICache<String, Any>? = null
    override fun provideCache(): ICache<String, Any> {
        // The cache is created on the first call and reused afterwards, so this call needs
        // selfContext to be set already.
        if (isNull(cache)) {
            cache = CacheFactory.creator(selfContext, CacheFactory.activity)
        }
        return cache!!
    }
    //******************************注入******************************//
    /**
     * 注入依赖
     */
    override fun setupActivityComponent(appComponent: IAppComponent) {
        this.appComponent = appComponent
    }

    //******************************Dialog生命周期管理******************************//

    override fun onAttach(context: Context) {
        super.onAttach(context)
        selfContext = context
        LogUtil.Forest.i("$dialogTag  ------>  onAttach")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.Forest.i("$dialogTag  ------>  onCreateView")
        //无标题
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        initDialog()

        // When data binding is off, dataBinding stays null and only rootView holds the inflated
        // layout.
        if (isUseDataBinding()) {
            dataBinding = DataBindingUtil.inflate(inflater, layoutId(), container, false)
            rootView = dataBinding?.root
        } else {
            rootView = inflater.inflate(layoutId(), container)
        }

        // rootView is kept because defaultPagesContainer binds the default pages onto it.
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogUtil.Forest.i("$dialogTag  ------>  onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is created before initView so that initView and initObservables can use
        // viewModel.
        createViewModel()
        initView(savedInstanceState)
        //使用默认页
        if (useDefaultPages()) {
            initDefaultPages()
        }
        initObservables()
        setClickListener()
    }

    /**
     * 创建ViewModel
     */
    private fun createViewModel() {
        // Reads the first type argument (VM) of the concrete class. If it resolves to null, no
        // ViewModel is assigned, and the default initObservables, which reads viewModel, needs
        // one.
        val vmClazz: Class<VM>? = ReflectHelper.getClassTypeArgument(javaClass, 0) as Class<VM>?
        vmClazz?.let {
            // The provider is scoped to this dialog and builds the ViewModel through a factory
            // that is given appComponent.
            val viewModelProvider = ViewModelProvider(this, ViewModelFactory(appComponent))
            viewModel = viewModelProvider.get(it)
            viewModel.run {
                activity = this@BaseDialog.activity
                // Registers the ViewModel as a lifecycle observer, so it receives this dialog's
                // lifecycle events.
                this@BaseDialog.lifecycle.addObserver(viewModel)
            }
        }
    }

    protected var netErrorPageView: View? = null

    open fun initDialog() {
        // Null-safe, so it does nothing when there is no dialog or window. It clears the decor
        // padding so the size set by dialogWidth and dialogHeight fills the window.
        dialog?.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            val attrs = attributes
            attrs.width = dialogWidth()
            attrs.height = dialogHeight()
            attrs.gravity = dialogGravity()
            attributes = attrs
            setWindowAnimations(dialogAnimations())//动画
        }
    }

    /**
     * By default the dialog is centered, full width, as tall as its content and uses the bottom
     * animation style. Subclasses override these hooks to change that.
     */
    open fun dialogGravity() = Gravity.CENTER

    open fun dialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    open fun dialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun dialogAnimations(): Int = R.style.anim_bottom_to_bottom

    @CallSuper
    override fun onResume() {
        super.onResume()
        // @CallSuper is there because an override that skips super would also skip this one-time
        // data load.
        tryLoadData()
    }

    override fun onPause() {
        super.onPause()
        LogUtil.Forest.i("$dialogTag  ------>  onPause")
    }

    override fun onStop() {
        super.onStop()
        LogUtil.Forest.i("$dialogTag  ------>  onStop")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.Forest.i("$dialogTag  ------>  onDestroyView")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.Forest.i("$dialogTag  ------>  onDestroy")
    }

    /**
     * 惰性加载
     */
    private fun tryLoadData() {
        if (!dataLoaded) {
            // The flag is set only after initData returns, so if initData throws, the load is
            // tried again on the next resume.
            initData()
            dataLoaded = true
        }
    }

    //******************************操作******************************//

    fun showDialog(fm: FragmentManager) {
        // Skips the add while this dialog is added or its add is still pending (the tag is set by
        // the add and cleared once the dialog is removed), so repeated calls do not add it twice.
        if (tag == null) {
            showAllowingStateLoss(fm, dialogTag)
        }
    }

    open fun dismissDialog() {
        // Dismissing with state loss allowed does not throw after the host has saved its state.
        dismissAllowingStateLoss()
    }

    /**
     * 与父类方法相同, 但是不会抛出异常
     */
    open fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        // Sets the private mDismissed and mShownByMe flags the way show() would, so a later
        // dismiss behaves normally. If a field cannot be found or set, the stack trace is printed
        // and the add goes ahead anyway.
        try {
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed[this] = false
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            val shown = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shown.isAccessible = true
            shown[this] = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        val ft: FragmentTransaction = manager.beginTransaction()
        // Adds the dialog with no container and under the given tag, which is what makes tag
        // non-null for showDialog's check.
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    override fun setData(data: Any?) {

    }

    override fun initObservables() {
        // Every toast message from the ViewModel is shown and then closes the dialog.
        viewModel.defUI.toast.observe(this, androidx.lifecycle.Observer {
            selfContext.shortToast(it)
            dismissDialog()
        })
    }

    override fun setClickListener() {

    }

    //******************************默认页******************************//

    /**
     * 默认没有使用默认页状态管理，重写了返回true，initDefaultPages中一定要stateRegister,不能空实现,
     */
    override fun useDefaultPages(): Boolean = false

    override fun initDefaultPages() {}

    override fun defaultPagesContainer(): DefaultPagesContainer {
        // Valid only after onCreateView has set rootView; before that the !! throws.
        return rootView!!.bindDefaultPages()
    }

    override fun errorPageView(): View? = null

    override fun emptyPageView(): View? = null

    override fun netErrorPageView(): View? = null

    private val successState: SuccessState by lazy { SuccessState() }
    /**
     * These states are built on first access. Each takes the subclass's custom page view when the
     * matching override returns one; on null, invokeView is skipped.
     */
    private val emptyState: EmptyState by lazy { EmptyState().apply { emptyPageView()?.let { invokeView(it) } } }
    private val errorState: ErrorState by lazy { ErrorState().apply { errorPageView()?.let { invokeView(it) } } }
    private val netErrorState: NetErrorState by lazy { NetErrorState().apply { netErrorPageView()?.let { invokeView(it) } } }

    //******************************eventBus******************************//
    override fun useEventBus(): Boolean {
        return false
    }

    //******************************DataBinding******************************//
    /**
     * 是否使用DataBinding
     * 默认使用
     * @return 默认true
     */
    open fun isUseDataBinding(): Boolean {
        // Returning false makes onCreateView inflate the layout with the plain inflater and leaves
        // dataBinding null.
        return true
    }

    /**
     * The layout resource used by both inflation branches in onCreateView.
     */
    abstract fun layoutId(): Int

}
