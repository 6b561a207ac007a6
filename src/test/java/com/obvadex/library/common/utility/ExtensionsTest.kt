/*
 * Checks the library's extension functions and small widgets under Robolectric, each test building
 * a plain FragmentActivity and driving the code through it. Looper time is advanced by hand with
 * idle, so timed behaviour such as toast durations is checked at exact points. Permission tests
 * answer system requests themselves: answer builds the result Intent the framework would deliver
 * and hands it to the activity's own dispatch method, so callbacks run as they would after a real
 * dialog. Where no public getter exists, tests read private fields through reflection.
 */
package com.obvadex.library.common.utility

import android.Manifest.permission.*
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.*
import android.os.Looper
import android.provider.Settings
import android.view.*
import android.widget.*
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.BaseRequestOptions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.*
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvadex.library.common.R
import com.obvadex.library.common.adapter.BaseAdapter
import com.obvadex.library.common.adapter.ViewPagerAdapter
import com.obvadex.library.common.permissions.IPermissionCallback
import com.obvadex.library.common.utility.ext.*
import com.obvadex.library.common.utils.MMKVUtil
import com.obvadex.library.common.views.NoScrollViewPager
import com.obvadex.library.common.views.layoutmanager.NotScrollLayoutManager
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers.callInstanceMethod
import org.robolectric.util.ReflectionHelpers.getField
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.io.File
import java.util.Base64
import java.time.Duration

/** Extensions (toasts, permissions, images, strings, resources), views, adapters and MMKVUtil. */
@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A started and resumed FragmentActivity, new on each call.
     */
    private fun act() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * Advances the main looper clock by ms and runs everything due by then.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Root views currently added to the activity's window manager. Icon toasts appear here as
     * extra windows.
     */
    private fun windows(a: FragmentActivity) = (shadowOf(a.windowManager) as ShadowWindowManagerImpl).views

    /**
     * Counts onGranted and onDenied calls.
     */
    class Rec : IPermissionCallback { var g = 0; var d = 0; override fun onGranted() { g++ }; override fun onDenied() { d++ } }

    /**
     * Answers the last permission request with one result for its permissions, delivered with the
     * request code the activity used.
     */
    private fun answer(a: FragmentActivity, result: Int) {
        val req = req(a)
        // The extras carry the asked permissions and their results, which the activity's dispatch
        // reads.
        val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", req.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result))
        // Calls the activity's dispatchRequestPermissionsResult through reflection, passing the
        // request code and the result data.
        callInstanceMethod<Any>(a, "dispatchRequestPermissionsResult",
            from(Int::class.javaPrimitiveType, req.requestCode), from(Intent::class.java, data))
        idle()
    }

    /**
     * The most recent request the shadow recorded. Each new request is a new object, which lets
     * the tests tell a repeated request from no request.
     */
    private fun req(a: FragmentActivity) = shadowOf(a).lastRequestedPermission
    private fun asked(a: FragmentActivity) = req(a).requestedPermissions.toList()

    /** Icon toasts: centred window with icon and text, gone after the duration; system toasts replace each other. */
    @Test
    fun toasts() {
        val a = act()
        val before = windows(a).size
        // Three icon toasts: the fail toast lasts 500 ms, the others keep their default duration.
        a.toastSucceed("ok"); a.toastFail("no", 500); a.toastWarn("hm")
        val shown = windows(a).drop(before)
        listOf(R.drawable.icon_toast_hint_success to "ok", R.drawable.icon_toast_hint_fault to "no",
            R.drawable.icon_toast_hint_warn to "hm").forEachIndexed { i, (icon, text) ->
            shown[i].run {
                assertEquals(icon, shadowOf(findViewById<ImageView>(R.id.iv_toast_hint_icon).drawable).createdFromResId)
                assertEquals(text, findViewById<TextView>(R.id.tv_toast_hint_text).text.toString())
                assertEquals(Gravity.CENTER, (layoutParams as WindowManager.LayoutParams).gravity)
            }
        }
        // At 501 ms only the fail toast has gone; the other two remain in order.
        idle(501)
        assertEquals(listOf(shown[0], shown[2]), windows(a).drop(before))
        // By 2001 ms in all, the other two are gone as well.
        idle(1500)
        assertEquals(before, windows(a).size)

        // A second system toast cancels the first. The first kept the default bottom gravity and
        // short duration.
        a.shortToast("s")
        val first = ShadowToast.getLatestToast()
        app.longToast("l", Gravity.CENTER)
        val last = ShadowToast.getLatestToast()
        assertEquals(listOf(true, true, Gravity.BOTTOM, Toast.LENGTH_SHORT, "l", Gravity.CENTER, Toast.LENGTH_LONG),
            listOf(ShadowToast.showedToast("s"), shadowOf(first).isCancelled, first.gravity, first.duration,
                ShadowToast.getTextOfLatestToast(), last.gravity, last.duration))
    }

    /** Each permission on an activity: asked again, denied for good, granted on request, granted already. */
    @Test
    fun permissionsOnActivity() {
        val a = act()
        val pm = shadowOf(a.packageManager)
        // Each pair is a permission and the extension that asks for it; every case runs the same
        // steps on one activity.
        listOf<Pair<String, FragmentActivity.(IPermissionCallback) -> Unit>>(
            MANAGE_EXTERNAL_STORAGE to { storagePermission(it) }, CAMERA to { cameraPermission(it) },
            RECORD_AUDIO to { recordPermission(it) }, CALL_PHONE to { callPhonePermission(it) }
        ).forEach { (p, ask) ->
            val r = Rec()
            a.ask(r)
            assertEquals(listOf(p), asked(a))
            // With a rationale to show, a denial makes the extension ask again, so a new request
            // object appears.
            pm.setShouldShowRequestPermissionRationale(p, true)
            val first = req(a)
            answer(a, PERMISSION_DENIED)
            assertNotSame(first, req(a))
            // Without a rationale the denial is final, and onDenied runs once.
            pm.setShouldShowRequestPermissionRationale(p, false)
            answer(a, PERMISSION_DENIED)
            assertEquals(0 to 1, r.g to r.d)
            // Drains the started activities and keeps those with no package. Only the storage case
            // leaves one: the all-files access settings for this app.
            val opened = generateSequence { shadowOf(a).nextStartedActivity }.filter { it.`package` == null }
            assertEquals(if (p == MANAGE_EXTERNAL_STORAGE) listOf("${Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION} package:${a.packageName}")
                else listOf(), opened.map { "${it.action} ${it.dataString}" }.toList())
            a.ask(r)
            answer(a, PERMISSION_GRANTED)
            assertEquals(1 to 1, r.g to r.d)
            // Once the permission is granted in the app, asking makes no new request and calls
            // onGranted at once.
            shadowOf(app).grantPermissions(p)
            val last = req(a)
            a.ask(r)
            assertSame(last, req(a))
            assertEquals(2, r.g)
        }
    }

    /** A fragment asks through its activity; one without an activity is granted at once. */
    @Test
    fun permissionsOnFragment() {
        val a = act()
        // A fragment added to the activity without a view.
        val f = Fragment().also { a.supportFragmentManager.beginTransaction().add(it, "f").commitNow() }
        listOf<Pair<String, Fragment.(IPermissionCallback) -> Unit>>(
            MANAGE_EXTERNAL_STORAGE to { storagePermission(it) }, CAMERA to { cameraPermission(it) },
            RECORD_AUDIO to { recordPermission(it) }, CALL_PHONE to { callPhonePermission(it) }
        ).forEach { (p, ask) ->
            val r = Rec()
            // The fragment's request goes through its activity, as asked(a) shows.
            f.ask(r)
            assertEquals(listOf(p), asked(a))
            answer(a, PERMISSION_GRANTED)
            // A fragment never added to an activity is granted without any request.
            Fragment().ask(r)
            assertEquals(2 to 0, r.g to r.d)
        }
    }

    /** Image extensions load a local file at the given size, corners rounded as asked. */
    @Test
    fun images() {
        val a = act()
        // A 64 by 64 PNG written to the cache, so every load is local.
        val png = File(a.cacheDir, "a.png").apply {
            outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.path
        // A GIF file written from a Base64 string, used by gifImage.
        val gif = File(a.cacheDir, "a.gif")
            .apply { writeBytes(Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==")) }.path
        val root = FrameLayout(a).also { a.setContentView(it) }
        val loads = listOf<ImageView.() -> Unit>({ image(a, png) }, { image(a, png, size = 20) }, { listImage(a, png, 24) },
            { listImage(a, png, width = 30, height = 16) }, { listImage(a, png) }, { radiusImage(a, png, 8, imageSize = 24) },
            { radiusImage(a, png, 8) }, { listTopRadiusImage(a, png, 8) }, { gifImage(a, gif) })
        // Each view is added at 40 by 40, so loads sized to the view have a size to use.
        val views = loads.map { ImageView(a).apply { root.addView(this, 40, 40); it() } }
        val end = System.currentTimeMillis() + 20000
        // Glide decodes off the main thread, so this polls for up to 20 seconds, idling in
        // between, until every view has a drawable.
        while (views.any { it.drawable == null } && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        // Width and height per view: 40 (the view's size) by default, then size 20, 24, 30 by 16,
        // 200 for listImage without a size, imageSize 24, and 40 for the last three.
        assertEquals(listOf(40, 40, 20, 20, 24, 24, 30, 16, 200, 200, 24, 24, 40, 40, 40, 40, 40, 40),
            views.flatMap { listOf(it.drawable.intrinsicWidth, it.drawable.intrinsicHeight) })
        assertTrue(views[8].drawable is GifDrawable)
        // Reads the Bitmap transformation from the request options Glide keeps on the view's
        // target tag.
        fun corners(i: Int) = getField<BaseRequestOptions<*>>(views[i]
            .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag), "requestOptions").transformations[Bitmap::class.java]
        val all = MultiTransformation(CenterCrop(), RoundedCornersTransformation(8, 0, ALL))
        // radiusImage rounds all corners with radius 8 and margin 0 after a centre crop;
        // listTopRadiusImage rounds only the top ones.
        assertEquals(listOf(all, all, MultiTransformation(CenterCrop(), RoundedCornersTransformation(8, 0, TOP))), (5..7).map(::corners))
    }

    /** String, any and resource extensions; SmartRefreshLayout.init flags and listeners, auto load-more enabled without starting a load. */
    @Test
    @Config(qualifiers = "xhdpi")
    fun smallExtensions() {
        // Only a string with a non-blank character counts as not null or blank.
        assertEquals(listOf(false, false, true), listOf(null, " \t", " a").map { it.isNotNullOrBlack() })
        // isSpace is true for null, empty and all-space strings, and false for text with a
        // trailing space.
        assertEquals(listOf(true, true, true, false), listOf(null, "", "  ", "a ").map { it.isSpace() })
        // The price comes from an integer in hundredths: 1999 gives 19.99, 150 gives 1.5, and 100
        // gives 1.0, the decimal form of a Double.
        assertEquals(listOf("19.99", "1.5", "1.0"), listOf(1999, 150, 100).map { it.price() })
        // invalid maps null or blank strings to the fallback, empty by default, and returns other
        // strings unchanged, spaces included.
        assertEquals(listOf("", "", " a "), listOf(null, " ", " a ").map { it.invalid() })
        assertEquals(listOf("x", "x", "a"), listOf(null, "", "a").map { it.invalid("x") })
        // For any value, null and an empty collection give the fallback, and other values give
        // their toString.
        assertEquals(listOf("", "", "5"), listOf<Any?>(null, emptyList<Int>(), 5).map { it.invalid() })
        // isNull is true for null and the empty string, and false for zero.
        assertEquals(listOf(true, true, false), listOf(null, "", 0).map { it.isNull() })
        val log = mutableListOf<String>()
        // tryCatch runs the catch block with the thrown exception, and the final block in both
        // cases.
        tryCatch({ log += "block"; error("boom") }, { log += it.message!! }, { log += "end" })
        tryCatch({ log += "ok" }, { log += "no" }, { log += "end" })
        assertEquals(listOf("block", "boom", "end", "ok", "end"), log)

        val a = act()
        assertEquals(Color.TRANSPARENT, a.color(R.color.color_transparent))
        assertEquals("暂无数据", a.string(R.string.text_default_page_empty))
        assertEquals(R.drawable.icon_toast_hint_warn, shadowOf(a.drawable(R.drawable.icon_toast_hint_warn)).createdFromResId)
        assertEquals(androidx.appcompat.R.style.Widget_AppCompat_Toolbar, a.attrValue(androidx.appcompat.R.attr.toolbarStyle))
        // xhdpi is density 2, so 10.3 × 2 = 20.6, rounded to 21.
        assertEquals(21, a.dp2px(10.3f))

        val layout = SmartRefreshLayout(a); val header = ClassicsHeader(a)
        var refreshed = 0; var loaded = 0
        // Refresh and auto load-more are both turned off, and the two blocks are wired to the
        // layout's listeners.
        layout.init(enableRefresh = false, autoLoadMore = false, refreshHeader = header,
            refreshBlock = { refreshed++ }, loadMoreBlock = { loaded++ })
        assertSame(header, layout.refreshHeader)
        // Private flags read by reflection: load-more stays on, overscroll bounce and drag are on,
        // and content is disabled while refreshing or loading.
        assertEquals(listOf(false, true, false, true, true, true, true), listOf("mEnableRefresh", "mEnableLoadMore", "mEnableAutoLoadMore",
            "mEnableOverScrollBounce", "mEnableOverScrollDrag", "mDisableContentWhenRefresh", "mDisableContentWhenLoading")
            .map { getField<Boolean>(layout, it) })
        // Firing the stored listeners runs each block once.
        getField<OnRefreshListener>(layout, "mRefreshListener").onRefresh(layout)
        getField<OnLoadMoreListener>(layout, "mLoadMoreListener").onLoadMore(layout)
        assertEquals(1 to 1, refreshed to loaded)
        SmartRefreshLayout(a).apply { init(refreshHeader = ClassicsHeader(a)) }.also { assertEquals(RefreshState.None, it.state) }
    }

    /** NoScrollViewPager ignores swipes, smooth-scrolls only to a neighbour; ViewPagerAdapter serves fragments. */
    @Test
    fun noScrollViewPager() {
        val a = act()
        // The pager needs an id so the fragment adapter can add page fragments into it.
        val pager = NoScrollViewPager(a).apply { id = View.generateViewId() }
        a.setContentView(pager)
        val adapter = ViewPagerAdapter(a.supportFragmentManager).apply { repeat(4) { fragments += Fragment() } }
        pager.adapter = adapter
        idle()
        assertEquals(4, adapter.count)
        assertSame(adapter.fragments[1], adapter.getItem(1))
        // After layout, only the first page's fragment is resumed.
        assertTrue(adapter.fragments[0].isResumed)
        assertFalse(adapter.fragments[1].isResumed)
        // A swipe from x 300 to 10: down, move and up (actions 0, 2, 1) at 10, 160 and 300 ms. A
        // normal pager would page forward on this.
        listOf(0 to 300f, 2 to 150f, 1 to 10f).forEach { (e, x) -> pager.dispatchTouchEvent(MotionEvent.obtain(0, 310 - x.toLong(), e, x, 9f, 0)) }
        assertEquals(0, pager.currentItem)
        // Each step sets the item from the previous one. Steps to a neighbour (0 to 1, 3 to 2)
        // scroll smoothly; longer jumps (1 to 3, 2 to 0, 0 to 3, 3 to 1) land at once.
        listOf(1 to true, 3 to false, 2 to true, 0 to false, 3 to false, 1 to false).forEach { (item, smooth) ->
            pager.currentItem = item
            // While animating, scrollX has not yet reached item × width, so a mismatch means the
            // change was smooth.
            assertEquals(item to smooth, pager.currentItem to (pager.scrollX != item * pager.width))
        }
    }

    /**
     * A row adapter that binds each string into the hint text view through itemView.
     */
    class Row : BaseAdapter<String, BaseViewHolder>(R.layout.toast_layout_hint) {
        override fun itemView(holder: BaseViewHolder, item: String) { holder.setText(R.id.tv_toast_hint_text, item) }
    }

    /** No-scroll layout managers; BaseAdapter binds rows through itemView. */
    @Test
    fun listsAndLayoutManagers() {
        val a = act()
        val h = NotScrollLayoutManager.notScrollHorizontalManager(a)
        val v = NotScrollLayoutManager.notScrollVerticalManager(a)
        assertEquals(listOf(LinearLayoutManager.HORIZONTAL, LinearLayoutManager.VERTICAL), listOf(h.orientation, v.orientation))
        // Neither manager scrolls in either direction.
        assertFalse(h.canScrollHorizontally() || h.canScrollVertically() || v.canScrollVertically() || v.canScrollHorizontally())
        val list = RecyclerView(a).apply { layoutManager = v; adapter = Row().apply { setList(listOf("a", "b")) } }
        a.setContentView(list)
        idle()
        // Texts of the laid-out rows, in adapter order.
        assertEquals(listOf("a", "b"), (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.tv_toast_hint_text).text.toString() })
    }

    /** MMKVUtil put/get of each type, remove, contains, clear; an unsupported type isn't stored. */
    @Test
    fun mmkv() {
        // MMKV is initialised before instance(), and clear removes keys left over from earlier
        // runs.
        MMKVUtil.initMMKV(app)
        val m = MMKVUtil.instance().apply { clear() }
        m.put("s", "v"); m.put("f", 1.5f); m.put("b", true); m.put("i", 3); m.put("l", 5L); m.put("d", 2.5)
        // Beyond the six basic types above, this stores a byte array, a Parcelable point, a string
        // set and a short.
        m.put("ba", byteArrayOf(1)); m.put("p", Point(1, 2)); m.put("set", setOf("x")); m.put("sh", 1.toShort())
        assertEquals(listOf<Any?>("v", 1.5f, true, 3, 5L, 2.5, Point(1, 2)), listOf(m.get("s", ""), m.get("f", 0f),
            m.get("b", false), m.get("i", 0), m.get("l", 0L), m.get("d", 0.0), m.get("p", Point::class.java)))
        // The byte array and the set are stored; the short is not.
        assertEquals(listOf(true, true, false), listOf("ba", "set", "sh").map { it in m })
        m.remove("s")
        // After remove, get falls back to the default.
        assertEquals("def", m.get("s", "def"))
        m.clear()
        assertFalse("i" in m)
    }
}
