/*
 * Runs the MVVM and MVP base screens under Robolectric the way a subclass would, driving each
 * through its ViewModel's defUI signals or its own methods and then reading back what is on
 * screen. Small nested subclasses fill in only the abstract hooks and expose protected members
 * such as viewModel, dataBinding and the page views so the tests can reach them. The file-level
 * helpers work together: host builds an activity and commits fragments into its content view, idle
 * drains the main looper, and shown, text and find read which default page is visible. Most page
 * switches and list loads are asserted only after an idle, so new asserts should idle first.
 */
package com.obvadex.library.common.mvvm

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvadex.library.common.R
import com.obvadex.library.common.TestApp
import com.obvadex.library.common.app.IAppComponent
import com.obvadex.library.common.databinding.FragmentLayoutListBinding
import com.obvadex.library.common.dialog.BaseDialog
import com.obvadex.library.common.mvp.BaseMvpActivity
import com.obvadex.library.common.mvp.BaseMvpPresenter
import com.obvadex.library.common.mvp.IMvpView
import com.obvadex.library.common.views.defaultpages.DefaultPagesContainer
import com.obvadex.library.common.views.defaultpages.bindDefaultPages
import com.obvadex.library.common.views.defaultpages.state.EmptyState
import com.obvadex.library.common.views.defaultpages.state.ErrorState
import com.obvadex.library.common.views.defaultpages.state.NetErrorState
import com.obvadex.library.common.views.defaultpages.state.SuccessState
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The Robolectric application, cast to the project's TestApp so tests can ask it for the shared
 * appComponent.
 */
private val app get() = RuntimeEnvironment.getApplication() as TestApp
/**
 * Runs main-looper work that is due within ms. With the default 0 it runs only what is already
 * due, which lets posted LiveData values and page switches land before an assert.
 */
private fun idle(ms: Long = 0) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
/**
 * The single visible child of a container. single throws when no child or more than one child is
 * visible, so every call also checks that exactly one page is shown.
 */
private fun shown(g: ViewGroup) = (0 until g.childCount).map(g::getChildAt).single { it.visibility == View.VISIBLE }
private fun text(v: View) = (v as TextView).text.toString()
/**
 * Depth-first search for a TextView whose text is exactly t. A ViewGroup returns the first match
 * among its children; a leaf returns itself or null.
 */
private fun find(v: View, t: String): View? = if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), t) }
    else v.takeIf { it is TextView && text(it) == t }
private fun str(id: Int) = app.getString(id)
/**
 * Null when no dialog has been created yet, otherwise whether the latest dialog is showing. The
 * loading indicator is read through this.
 */
private fun loading() = ShadowDialog.getLatestDialog()?.isShowing
private fun toast() = ShadowToast.getTextOfLatestToast()
/**
 * Builds Host through setup and commits each fragment into android.R.id.content with commitNow, so
 * it is attached at once. It then idles 100 ms for work the fragments post while starting.
 */
private fun host(vararg f: Fragment) = Robolectric.buildActivity(ScreensTest.Host::class.java).setup().also { c ->
    f.forEach { c.get().supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
    idle(100)
}

/** The screens as a program's own screens use them. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Exposes the component it was built with, so tests can check that the factory passed in the
     * app's own component.
     */
    class VM(val c: IAppComponent) : BaseViewModel(c)

    /**
     * A list ViewModel whose data source can be swapped during a test. asked records every
     * requested page number in order.
     */
    class LVM(c: IAppComponent) : BaseListViewViewModel<String>(c) {
        val asked = mutableListOf<Int>()
        /**
         * By default page n gives two items, e.g. page 1 gives a1 and b1.
         */
        var src: (Int) -> List<String> = { listOf("a$it", "b$it") }
        override suspend fun loadData(page: Int): List<String> { asked += page; return src(page) }
        /**
         * Two items per page. A page with one item, like z3 in listFragment, leaves the footer
         * showing the no-more-data text.
         */
        override fun pageSize() = 2
    }

    /**
     * A data-bound activity with default pages turned on. loads counts initData calls, so a later
     * resume can be shown not to repeat it.
     */
    class BindAct : BaseMvvmActivity<VM, FragmentLayoutListBinding>() {
        var loads = 0
        val vm get() = viewModel
        val db get() = dataBinding
        val err get() = errorPageView
        override fun layoutId() = R.layout.fragment_layout_list
        /**
         * Sets a custom error page view. mvvmActivity expects this view to be the shown page after
         * toErrorPages.
         */
        override fun initView(savedInstanceState: Bundle?) { errorPageView = View(this) }
        override fun initData() { loads++ }
        override fun useDefaultPages() = true
    }

    /**
     * A host for fragments with useFragment turned on. mvvmFragment expects its dataBinding to be
     * null.
     */
    class Host : BaseMvvmActivity<VM, ViewDataBinding>() {
        val vm get() = viewModel
        val db get() = dataBinding
        override fun layoutId() = R.layout.toast_layout_hint
        override fun initView(savedInstanceState: Bundle?) {}
        override fun initData() {}
        override fun useFragment() = true
    }

    class Frag : BaseMvvmFragment<VM, FragmentLayoutListBinding>() {
        var loads = 0
        val vm get() = viewModel
        val db get() = dataBinding
        override fun layoutId() = R.layout.fragment_layout_list
        override fun initView(savedInstanceState: Bundle?) {}
        override fun initData() { loads++ }
        override fun useDefaultPages() = true
    }

    /**
     * pages turns on default pages and also swaps in a source that always throws, so the first
     * load fails.
     */
    class ListF(private val pages: Boolean = false) : BaseMvvmListFragment<LVM, String>() {
        val clicked = mutableListOf<String>()
        val vm get() = viewModel
        /**
         * The SmartRefreshLayout inside the fragment's view, looked up by id on each access.
         */
        val sr get() = requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)!!
        val empty get() = emptyPageView
        override fun itemLayoutId() = R.layout.toast_layout_hint
        override fun convertView(helper: BaseViewHolder, item: String) { helper.setText(R.id.tv_toast_hint_text, item) }
        override fun itemClickListen(position: Int, item: String) { clicked += item }
        override fun useDefaultPages() = pages
        override fun initView(savedInstanceState: Bundle?) {
            // Both assignments come before super.initView, so whatever the base setup starts
            // already sees the custom empty view and, when pages is set, the failing source.
            emptyPageView = View(selfContext)
            if (pages) viewModel.src = { error("down") }
            super.initView(savedInstanceState)
        }
    }

    /**
     * A dialog whose window hooks return fixed values. dialog() reads these values back from the
     * window attributes.
     */
    class Dlg : BaseDialog<VM, FragmentLayoutListBinding>() {
        val vm get() = viewModel
        override fun layoutId() = R.layout.fragment_layout_list
        override fun initView(savedInstanceState: Bundle?) {}
        override fun initData() {}
        override fun dialogWidth() = 300
        override fun dialogHeight() = 200
        override fun dialogGravity() = Gravity.TOP
        override fun dialogAnimations() = android.R.style.Animation_Toast
    }

    class Mvp : BaseMvpActivity() {
        var loads = 0
        override fun layoutId() = R.layout.toast_layout_hint
        override fun initView(savedInstanceState: Bundle?) {}
        override fun initData() { loads++ }
        override fun useDefaultPages() = true
    }

    /**
     * Exposes the presenter's attached view, so attach and detach can be checked.
     */
    class P : BaseMvpPresenter<IMvpView>() { val v get() = mvpView }

    /** A data-bound activity: content, ViewModel, initData once, loading, default pages, toast; font scale kept at 1. */
    @Test
    fun mvvmActivity() {
        // The font scale is raised before the activity is built. The check below expects the
        // activity's configuration to be back at 1.
        RuntimeEnvironment.setFontScale(2f)
        val c = Robolectric.buildActivity(BindAct::class.java).setup()
        val a = c.get()
        val vm = a.vm
        assertSame(app.appComponent(), vm.c)
        assertEquals(1f, a.resources.configuration.fontScale)
        // A pause and resume after setup must not call initData again, so loads stays at 1.
        c.pause().resume()
        assertEquals(1, a.loads)
        // loading is read straight after it is set, without idling, through the latest dialog's
        // showing state.
        vm.defUI.loading.value = true
        assertEquals(true, loading())
        vm.defUI.loading.value = false
        assertEquals(false, loading())
        // With default pages on, the content view's first child is the pages container, and the
        // binding root is that container's first child.
        val pages = a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as DefaultPagesContainer
        assertSame(a.db!!.root, pages.getChildAt(0))
        vm.defUI.toEmptyPages(); idle()
        assertEquals(str(R.string.text_default_page_empty), text(shown(pages)))
        vm.defUI.toErrorPages(); idle()
        // The error page is the custom view set in initView, not a text page.
        assertSame(a.err, shown(pages))
        vm.defUI.toNetErrorPages(); idle()
        vm.defUI.defaultPages.postValue(1); idle()
        assertEquals(str(R.string.text_default_page_net_error), text(shown(pages)))
        vm.defUI.toContentPages(); idle()
        assertSame(a.db!!.root, shown(pages))
        // Toast text set through defUI reaches the system toast.
        vm.defUI.toast.value = "hi"
        assertEquals("hi", toast())
    }

    /** A data-bound fragment in a plain-layout host: bound view, own ViewModel, initData once, loading, default pages, toast. */
    @Test
    fun mvvmFragment() {
        val f = Frag()
        val c = host(f)
        val h = c.get()
        assertNull(h.db)
        // Switching pages on the host ViewModel must leave the fragment alone: afterwards the
        // fragment's view is still its binding root.
        h.vm.defUI.toErrorPages(); idle()
        assertSame(f.view, f.db!!.root)
        assertSame(app.appComponent(), f.vm.c)
        // The fragment gets its own ViewModel instance rather than the host's.
        assertNotSame(h.vm, f.vm)
        c.pause().resume()
        assertEquals(1, f.loads)
        f.vm.defUI.loading.value = true
        assertEquals(true, loading())
        // The fragment's view is wrapped: its parent is the default pages container.
        val pages = f.requireView().parent as DefaultPagesContainer
        f.vm.defUI.toEmptyPages(); idle()
        assertEquals(str(R.string.text_default_page_empty), text(shown(pages)))
        f.vm.defUI.toContentPages(); idle()
        assertSame(f.view, shown(pages))
        f.vm.defUI.toast.value = "f"
        assertEquals("f", toast())
    }

    /** First load, pull refresh, load more (ok, error, no more) on the layout's own footer, item click, divider, padding, empty view; a view rebuilt from the back stack observes once. */
    @Test
    fun listFragment() {
        val f = ListF()
        // Hosting runs the first load, so page 1 is already in the adapter below.
        val fm = host(f).get().supportFragmentManager
        val rv = f.recyclerView
        val a = f.listAdapter
        val sr = f.sr
        val done = mutableListOf<Boolean>()
        // Records the success flag of every footer finish, one entry per load-more attempt.
        sr.setOnMultiListener(object : SimpleMultiListener() {
            override fun onFooterFinish(footer: RefreshFooter, success: Boolean) { done += success }
        })
        assertEquals(listOf("a1", "b1"), a.data)
        // 10 dp rounded to whole pixels. At density 1.25 this gives (12.5 + 0.5).toInt() = 13.
        val pad = (10 * rv.resources.displayMetrics.density + 0.5f).toInt()
        assertEquals(pad, rv.paddingTop)
        val lm = rv.layoutManager!!
        // The divider sits below the first item only: item 0 has pad, the last item has none.
        assertEquals(listOf(pad, 0), (0..1).map { lm.getBottomDecorationHeight(rv.getChildAt(it)) })
        // A tap on the second row reports that row's item.
        rv.getChildAt(1).performClick()
        assertEquals(listOf("b1"), f.clicked)
        f.vm.src = { listOf("r$it") }
        // autoRefresh starts a pull refresh, and 2000 ms of looper time covers the animation and
        // the load. The refresh asks for page 1 again and replaces the data.
        sr.autoRefresh(); idle(2000)
        assertEquals(listOf("r1"), a.data)
        // Three load-more rounds: page 2 adds two items, page 3 throws, and the retry of page 3
        // adds one item.
        listOf<(Int) -> List<String>>({ listOf("m$it", "n$it") }, { error("down") }, { listOf("z$it") }).forEach {
            f.vm.src = it
            sr.autoLoadMore(); idle(2000)
        }
        assertEquals(listOf("r1", "m2", "n2", "z3"), a.data)
        // The pages asked are 1, 1, 2, 3, 3: first load, refresh, page 2, then page 3 twice,
        // because the failed load did not advance the page.
        assertEquals(listOf(1, 1, 2, 3, 3), f.vm.asked)
        // One footer finish per load-more: ok, failed, ok.
        assertEquals(listOf(true, false, true), done)
        assertEquals(RefreshState.None, sr.state)
        // After a short page the footer shows the no-more-data text.
        assertNotNull(find(sr.refreshFooter!!.view, str(R.string.srl_footer_nothing)))
        // An empty refresh removes the top padding and switches to the adapter's empty view, whose
        // layout holds the fragment's emptyPageView.
        f.vm.src = { emptyList() }
        f.vm.refresh(); idle(100)
        assertEquals(0, rv.paddingTop)
        assertTrue(a.hasEmptyView())
        assertSame(a.emptyLayout, f.empty!!.parent)
        // Replacing the fragment and popping it back destroys and rebuilds its view while the
        // ViewModel stays.
        fm.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit(); idle()
        fm.popBackStack(); idle(100)
        f.vm.src = { listOf("p$it", "q$it") }
        f.vm.refresh(); idle(100)
        f.vm.loadMore(); idle(100)
        // Two pages of two items, each added once. Observers doubled by the rebuild would add
        // every page a second time.
        assertEquals(listOf("p1", "q1", "p2", "q2"), f.listAdapter.data)
    }

    /** List branches: a failed first load shows the error page over the list and a tap on it loads again, an empty refresh the empty page (no adapter empty view), a later failed refresh no error page. */
    @Test
    fun listDefaultPages() {
        val f = ListF(true)
        host(f)
        // With default pages on, the container wraps the refresh layout.
        val pages = f.sr.parent as DefaultPagesContainer
        // The failing first load leaves the error page shown.
        assertEquals(str(R.string.text_default_page_error), text(shown(pages)))
        f.vm.src = { listOf("a$it") }
        // Tapping the error page loads again with the new source, and one item brings the list
        // back.
        shown(pages).performClick(); idle()
        assertSame(f.sr, shown(pages))
        f.vm.src = { emptyList() }
        f.vm.refresh(); idle()
        // An empty result shows the fragment's empty view as a page instead of an adapter empty
        // view.
        assertSame(f.empty, shown(pages))
        assertFalse(f.listAdapter.hasEmptyView())
        f.vm.src = { error("down") }
        f.vm.refresh(); idle()
        // Unlike the first load, a failing refresh does not switch to the error page, so the empty
        // page stays.
        assertSame(f.empty, shown(pages))
    }

    /** showDialog shows one copy, also when called twice before the first add runs, with the window hooks; a ViewModel toast shows and dismisses it. */
    @Test
    fun dialog() {
        val d = Dlg()
        val fm = host().get().supportFragmentManager
        // Two calls in a row before idling, then a third after the add has run. All three together
        // must leave one fragment tagged Dlg.
        d.showDialog(fm); d.showDialog(fm); idle()
        d.showDialog(fm); idle()
        assertEquals(1, fm.fragments.count { it.tag == "Dlg" })
        assertTrue(d.requireDialog().isShowing)
        val w = d.requireDialog().window!!.attributes
        // Width, height, gravity and animation style all come from the dialog's hook methods.
        assertEquals(listOf(300, 200, Gravity.TOP, android.R.style.Animation_Toast), listOf(w.width, w.height, w.gravity, w.windowAnimations))
        d.vm.defUI.toast.value = "d"; idle()
        assertEquals("d", toast())
        // The toast closes the dialog, so its fragment is gone from the manager.
        assertNull(fm.findFragmentByTag("Dlg"))
    }

    /** MVP activity: layout and default pages, initData once, loading, message toast, killSelf; presenter attach/detach. */
    @Test
    fun mvp() {
        val c = Robolectric.buildActivity(Mvp::class.java).setup()
        val a = c.get()
        // With default pages on, the layout is wrapped in a pages container inside the content
        // view.
        val root = a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as DefaultPagesContainer
        assertNotNull(root.findViewById(R.id.tv_toast_hint_text))
        c.pause().resume()
        assertEquals(1, a.loads)
        a.showLoading()
        assertEquals(true, loading())
        a.hideLoading()
        assertEquals(false, loading())
        a.showMessage("m")
        assertEquals("m", toast())
        val p = P()
        p.attachView(a)
        assertSame(a, p.v)
        p.detachView()
        assertNull(p.v)
        // killSelf finishes the activity.
        a.killSelf()
        assertTrue(a.isFinishing)
    }

    /** bindDefaultPages keeps the view's slot and params; each state shows its page, added once; error pages retry; a lone view is wrapped. */
    @Test
    fun defaultPages() {
        // Three siblings put the target in the middle slot, index 1, with its own params.
        val parent = LinearLayout(app)
        val t = View(app)
        val lp = LinearLayout.LayoutParams(5, 7)
        parent.addView(View(app))
        parent.addView(t, lp)
        parent.addView(View(app))
        var retries = 0
        val pages = t.bindDefaultPages(object : DefaultPagesContainer.OnRetryEventListener {
            override fun onRetry() { retries++ }
        })
        // The container takes the target's index and the very same LayoutParams object.
        assertSame(pages, parent.getChildAt(1))
        assertSame(lp, pages.layoutParams)
        val err = View(app)
        pages.show(EmptyState())
        // A tap on the empty page is not a retry. Only the two error-page taps below count.
        shown(pages).performClick()
        assertEquals(str(R.string.text_default_page_empty), text(shown(pages)))
        // An error state given a view shows that view as the page.
        pages.show(ErrorState().apply { invokeView(err) })
        assertSame(err, shown(pages))
        err.performClick()
        pages.show(NetErrorState())
        assertEquals(str(R.string.text_default_page_net_error), text(shown(pages)))
        shown(pages).performClick()
        // One retry comes from the custom error view and one from the net-error page.
        assertEquals(2, retries)
        pages.show(NetErrorState())
        // Showing the same state again reuses its page. The four children are the content view
        // plus one empty, one error and one net-error page.
        assertEquals(4, pages.childCount)
        pages.show(SuccessState())
        assertSame(t, shown(pages))
        val lone = View(app)
        // A view with no parent becomes child 0 of a new container.
        assertSame(lone, lone.bindDefaultPages().getChildAt(0))
    }
}
