/*
 * Robolectric tests of the library's start-up and runtime helpers: app initialisation, component
 * injection, delegates, activity tracking, status bars, launching by action, fragment callback
 * registration, the LRU cache and the emptiness checks. Small activity subclasses each flip one
 * switch (swipe, fragments, bar annotation). The start helper drives each through its whole
 * lifecycle, so TestApp's injected callbacks have run before any assertion. Tests reach shared
 * state through the TestApp instance and the ActivityManager instance.
 */
package com.obvadex.library.common.app

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.databinding.ViewDataBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.obvadex.library.common.TestApp
import com.obvadex.library.common.config.ConfigModule
import com.obvadex.library.common.config.GlobalConfigModule
import com.obvadex.library.common.delegate.ActivityDelegateImpl
import com.obvadex.library.common.delegate.FragmentDelegateImpl
import com.obvadex.library.common.delegate.IFragmentDelegate
import com.obvadex.library.common.lifcycle.ActivityLifecycle
import com.obvadex.library.common.manager.ActivityManager
import com.obvadex.library.common.mvp.BaseMvpActivity
import com.obvadex.library.common.mvvm.BaseMvvmFragment
import com.obvadex.library.common.mvvm.BaseViewModel
import com.obvadex.library.common.utility.cache.CacheFactory
import com.obvadex.library.common.utility.ext.defaultStatusBar
import com.obvadex.library.common.utility.ext.fullScreen
import com.obvadex.library.common.utility.ext.isNotNull
import com.obvadex.library.common.utility.ext.isNull
import com.obvadex.library.common.utility.immersion.ImmersionBar
import com.obvadex.library.common.utility.log.LogUtil
import com.obvadex.library.common.utils.HUtil
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

/**
 * systemUiVisibility and its view flags, read in statusBar, are deprecated.
 */
@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Keeps the component handed to setupActivityComponent; it stays null when none is handed
     * over.
     */
    open class Mvp : BaseMvpActivity() {
        var comp: IAppComponent? = null
        override fun layoutId() = android.R.layout.simple_list_item_1
        override fun initView(savedInstanceState: Bundle?) {}
        override fun initData() {}
        override fun setupActivityComponent(appComponent: IAppComponent) { comp = appComponent }
    }
    /**
     * Turns swipe-back off, so the drag that finishes Mvp must not finish this one.
     */
    class NoSwipe : Mvp() { override fun useSwipe() = false }
    /**
     * Opts into fragment support; only this type hosts fragments in these tests.
     */
    class Host : Mvp() { override fun useFragment() = true }
    /**
     * Only statusBarColor differs from the defaults, so statusBar can check that the annotation is
     * applied at creation.
     */
    @ImmersionBar(statusBarColor = "#FF112233") class Bar : Mvp()
    /**
     * Plain activity with no library base; it serves only as the resolution target in
     * openByAction.
     */
    class Target : Activity()
    class Frag : BaseMvvmFragment<BaseViewModel, ViewDataBinding>() {
        override fun layoutId() = android.R.layout.simple_list_item_1
        override fun initView(savedInstanceState: Bundle?) {}
        override fun initData() {}
    }

    /**
     * The cast holds because the test manifest names TestApp as the application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as TestApp
    /**
     * setup() runs create, start, postCreate, resume and visible. x adds an extra, so the activity
     * is started with a bundle rather than without one.
     */
    private fun <T : Activity> start(c: Class<T>, x: Boolean = false) =
        Robolectric.buildActivity(c, if (x) Intent().putExtra("k", 1) else null).setup().get()

    /**
     * Idles the main looper so that posted set-up runs first. It then sends a down at x=1 and a
     * move and up at x=250 to the decor view, a drag from near the left edge; a finishing activity
     * means swipe-back took it.
     */
    private fun dragged(a: Activity): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        listOf(MotionEvent.ACTION_DOWN to 1f, MotionEvent.ACTION_MOVE to 250f, MotionEvent.ACTION_UP to 250f).forEach {
            a.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it.first, it.second, 100f, 0))
        }
        return a.isFinishing
    }

    /** The app starts with its options, callbacks, ARouter, log tree and swipe-back filter. */
    @Test
    fun appStarts() {
        // Each marker is appended after its phase's base work, so this order shows the phases ran
        // as all, main, thread.
        assertEquals(listOf("all", "main", "thread"), app.inits)
        val c = app.appComponent()
        assertEquals("test", c.appCategory())
        assertTrue(c.enableDebug())
        assertTrue(c.extras()["javaClass"] is ConfigModule)
        // ARouter.getInstance throws when init has not run, so this call alone checks ARouter
        // start-up.
        ARouter.getInstance()
        assertTrue(Timber.forest().any { it is LogUtil.DebugTree })
        val tags = mutableListOf<String?>()
        // A tree that records the tags it gets; logging through LogUtil must give this test
        // class's name, not LogUtil.
        val tree = object : LogUtil.DebugTree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { tags += tag }
        }
        LogUtil.plant(tree)
        LogUtil.i("x")
        // Uprooted so that later logging adds no more tags.
        Timber.uproot(tree)
        assertEquals(listOf("AppStartTest"), tags)
        // The same drag finishes a swipe-back activity but not NoSwipe.
        assertTrue(dragged(start(Mvp::class.java)))
        assertFalse(dragged(start(NoSwipe::class.java)))
    }

    /** IActivity and IFragment get their delegates and components, until the app terminates. */
    @Test
    fun delegates() {
        val a = start(Mvp::class.java)
        assertSame(app.appComponent(), a.comp)
        // The activity delegate lives in the activity's own cache under ACTIVITY_DELEGATE.
        assertTrue(a.provideCache()["ACTIVITY_DELEGATE"] is ActivityDelegateImpl)
        val h = start(Host::class.java)
        val f = Frag()
        // commitNow attaches the fragment at once, so its delegate exists before the check.
        h.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        assertTrue(f.provideCache()[IFragmentDelegate.FRAGMENT_DELEGATE] is FragmentDelegateImpl)
        // After onTerminate, newly started activities get no component, so comp stays null.
        app.onTerminate()
        assertNull(start(Mvp::class.java).comp)
    }

    /** ActivityManager tracks every created activity, with or without extras, and the resumed one; kill and killAll honour exclusions. */
    @Test
    fun activityManager() {
        val m = ActivityManager.instance
        // The manager may still hold activities started earlier, so it is emptied first.
        m.killAll()
        val a = start(Mvp::class.java, true)
        val b = start(NoSwipe::class.java, true)
        val h = start(Host::class.java)
        assertSame(h, m.getTopActivity())
        // removeActivity(9) is out of range for the two entries left and changes nothing, while
        // index 0 holds a, so removing it makes findActivity return null.
        m.killActivity(Host::class.java)
        assertSame(a, m.findActivity(Mvp::class.java))
        m.removeActivity(9)
        m.removeActivity(0)
        assertNull(m.findActivity(Mvp::class.java))
        m.killActivity(NoSwipe::class.java)
        assertTrue(b.isFinishing)
        // Killing NoSwipe empties the tracked list, so there is no top activity.
        assertNull(m.getTopActivity())
        val l = listOf(Mvp::class.java, NoSwipe::class.java, Bar::class.java).map { start(it, true) }
        // Exclusion matches the exact class: NoSwipe extends Mvp yet is finished, and only the Mvp
        // instance survives.
        m.killAll(Mvp::class.java)
        assertEquals(listOf(false, true, true), l.map { it.isFinishing })
        val x = start(Host::class.java, true)
        // The name-based overload excludes by class name and accepts a null entry; now l[0] is
        // finished and only x survives.
        m.killAll(Host::class.java.name, null)
        assertEquals(listOf(true, false), listOf(l[0], x).map { it.isFinishing })
        assertSame(x, m.getTopActivity())
        m.killAll()
        assertNull(m.getTopActivity())
        // setup() makes c current; after pause and stop the current activity is cleared.
        val c = Robolectric.buildActivity(Mvp::class.java).setup()
        assertSame(c.get(), m.currentActivity)
        c.pause().stop()
        assertNull(m.currentActivity)
    }

    /** @ImmersionBar, defaultStatusBar and fullScreen set the bars. */
    @Test
    fun statusBar() {
        // 0xFF112233 as a signed Int, matching the annotation's ARGB string.
        assertEquals(0xFF112233.toInt(), start(Bar::class.java).window.statusBarColor)
        val a = start(Mvp::class.java)
        // The colour string has no leading #, and it is still applied as ARGB.
        a.defaultStatusBar(statusBarColor = "FF00FF00")
        assertEquals(0xFF00FF00.toInt(), a.window.statusBarColor)
        // -1 is 0xFFFFFFFF, the white default of the navigation bar.
        assertEquals(-1, a.window.navigationBarColor)
        // Dark status bar text is the default and shows as the light-status-bar flag.
        assertTrue(a.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        a.fullScreen()
        assertTrue(a.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION != 0)
    }

    /** openActivityWithAction starts the activity whose filter has the action; blank starts nothing. */
    @Test
    fun openByAction() {
        val a = start(Mvp::class.java)
        val s = shadowOf(a)
        val t = ComponentName(app, Target::class.java)
        // Registers Target with a filter for the action and CATEGORY_DEFAULT so that the package
        // manager can resolve it.
        shadowOf(app.packageManager).run {
            addActivityIfNotPresent(t)
            addIntentFilterForActivity(t, IntentFilter("com.obvadex.OPEN").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        // A blank and a null action both start nothing, so nextStartedActivity stays null.
        HUtil.openActivityWithAction(a, Intent.CATEGORY_DEFAULT, " ")
        HUtil.openActivityWithAction(a, Intent.CATEGORY_DEFAULT, null)
        assertNull(s.nextStartedActivity)
        HUtil.openActivityWithAction(a, Intent.CATEGORY_DEFAULT, "com.obvadex.OPEN")
        // The started intent resolves to Target, which shows that the action and category were set
        // on it.
        assertEquals(t.className, app.packageManager.resolveActivity(s.nextStartedActivity, 0)?.activityInfo?.name)
    }

    /** Injected fragment callbacks are registered once on each activity that uses fragments. */
    @Test
    fun fragmentCallbacksOnce() {
        var n = 0
        val cm = object : ConfigModule {
            override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {}
            override fun injectActivityLifecycle(context: Context, lifecycleList: ArrayList<Application.ActivityLifecycleCallbacks>) {}
            override fun injectFragmentLifecycle(context: Context, lifecycleList: ArrayList<FragmentManager.FragmentLifecycleCallbacks>) {
                lifecycleList += object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) { n++ }
                }
            }
        }
        // onActivityCreated is called by hand on each Host. Adding one fragment to the second
        // activity must count 1; a callback registered twice on it would count 2.
        val l = ActivityLifecycle(app, cm)
        val h = List(2) { start(Host::class.java).also { l.onActivityCreated(it, null) } }
        h[1].supportFragmentManager.beginTransaction().add(Frag(), "f").commitNow()
        assertEquals(1, n)
    }

    /** The LRU cache evicts the least recently used entry past maxSize; clear/remove/containsKey/keySet. */
    @Test
    fun cache() {
        // Activity sizing is memory class / 2 kept within 80..200, so n is at least 80.
        val c = CacheFactory.creator(app, CacheFactory.activity)
        val n = c.maxSize()
        for (k in 0 until n) c.put("$k", k)
        // Reading "0" makes it the most recent, so the put of n evicts "1", the least recently
        // used, and "0" then n end the key order.
        c["0"]
        c.put("$n", n)
        assertEquals(n, c.size())
        assertFalse(c.containsKey("1"))
        assertEquals(listOf("0", "$n"), c.keySet().toList().takeLast(2))
        // remove returns the value held, here 0.
        assertEquals(0, c.remove("0"))
        c.clear()
        assertTrue(c.keySet().isEmpty())
    }

    /** isNull/isNotNull on empty and non-empty values. */
    @Test
    fun emptiness() {
        assertTrue(listOf(null, "", listOf<Int>(), mapOf<Int, Int>(), arrayOf<Int>(), IntArray(0), SparseArray<Int>()).all { it.isNull() && !it.isNotNull() })
        // Any() counts as not empty, because unknown types fall through to false in the emptiness
        // check.
        assertTrue(listOf("a", listOf(1), mapOf(1 to 1), arrayOf(1), IntArray(1), Any()).all { it.isNotNull() && !isNull(it) })
    }
}
