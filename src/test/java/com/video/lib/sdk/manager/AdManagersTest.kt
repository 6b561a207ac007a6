/*
 * Drives the ad managers through a Robolectric activity and checks each one only by what it leaves
 * behind: the listener events logged in ev, the views added under the content box or the window's
 * decor view, and the manager fields reset in setUp. Ad loads answer through main-looper posts, so
 * each step that needs a load to finish is followed by idle(). Clicks reach the ads by searching
 * the view tree for the placeholder's label or a button's text.
 */
package com.video.lib.sdk.manager

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.msdk.api.interstitial.TTInterstitialAd
import com.bytedance.msdk.api.nativeAd.TTNativeAd
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.reward.TTRewardAd
import com.bytedance.msdk.api.splash.TTSplashAd
import com.video.lib.sdk.RewardAd
import com.video.lib.sdk.listener.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import kotlin.reflect.KVisibility

/** The ad managers on the mediation SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
class AdManagersTest {
    private lateinit var act: Activity
    private lateinit var box: FrameLayout
    /**
     * Events from every listener in the order they arrive; each test ends by comparing the whole
     * list, so an extra, missing or reordered callback fails it.
     */
    private val ev = mutableListOf<String>()
    /**
     * The interstitial and reward placeholders are added over the activity's content rather than
     * into box, so they are searched for from here.
     */
    private val decor get() = act.window.decorView

    @Before
    fun setUp() {
        act = Robolectric.buildActivity(Activity::class.java).setup().get()
        box = FrameLayout(act).also(act::setContentView)
        // The managers are objects whose fields outlive a test, so a preloaded or half-shown ad
        // from an earlier test would otherwise be picked up by the next load or show.
        SplashAdLoadManager.ttSplashAd = null; SplashAdLoadManager.isAdvance = false
        RewardAdLoadManager.mttRewardAd = null; RewardAdLoadManager.isAdvance = false
        InterstitialAdManager.ttInterstitialAd = null; FeedAdLoadManager.ttNativeAd = null
    }

    /**
     * Runs every task posted to the main looper so far; without it a load's success or failure
     * callback never fires.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Depth-first search for the first TextView whose text equals t exactly; a Button is a
     * TextView, so this also finds the placeholder buttons.
     */
    private fun find(v: View, t: String): View? = when {
        v is TextView && v.text == t -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), t) }
        else -> null
    }
    private fun click(v: View, t: String) = find(v, t)!!.performClick().also { idle() }
    /**
     * The label has no click listener of its own; its parent is the placeholder box, whose click
     * counts as an ad click. No idle follows, so posted work waits for the next idle().
     */
    private fun clickAd(t: String) = (find(decor, t)!!.parent as View).performClick()

    private val splash = object : SplashAdListener {
        override fun onAdShow(ttSplashAd: TTSplashAd?) { ev += "show" }
        override fun onAdSkip() { ev += "skip" }
        override fun onAdDismiss() { ev += "dismiss" }
        override fun onAdLoadTimeout() { ev += "timeout" }
        override fun onAdClicked(ttSplashAd: TTSplashAd?) { ev += "click" }
        override fun onSplashAdLoadSuccess(ttSplashAd: TTSplashAd?) { ev += "loaded" }
        override fun onSplashAdLoadFail(code: Int?, message: String?) { ev += "fail $code $message" }
    }
    private val reward = object : RewardVideoAdListener() {
        override fun onRewardedAdShow(isAdvance: Boolean, ttNativeAd: TTRewardAd?) { ev += "show $isAdvance" }
        override fun onRewardClick() { ev += "click" }
        override fun onRewardedAdClosed() { ev += "close" }
        override fun onError() { ev += "error" }
        override fun onRewardVerify(rewardItem: RewardItem?) { ev += "verify ${rewardItem?.rewardVerify()}" }
        override fun onVideoComplete() { ev += "complete" }
        override fun onSkippedVideo() { ev += "skip" }
    }

    /** A splash load fills the container, clicks pass, skip and dismiss destroy the ad; a blank id fails. */
    @Test
    fun splashLoadShowSkipDismissFail() {
        // The first cycle expects loaded, show, click and skip; the second ends with dismiss
        // through the other button; the blank id then fails.
        SplashAdLoadManager.loadSplashAd(act, box, "unit", splash); idle()
        assertEquals(1, box.childCount)
        clickAd("Splash ad\nunit")
        click(box, "跳过")
        assertNull(SplashAdLoadManager.ttSplashAd)
        assertEquals(0, box.childCount)
        SplashAdLoadManager.loadSplashAd(act, box, "unit", splash); idle()
        click(box, "关闭")
        assertNull(SplashAdLoadManager.ttSplashAd)
        // " " is blank, so the fail event carries code 1 and the message "ad unit id is blank".
        SplashAdLoadManager.loadSplashAd(act, box, " ", splash); idle()
        assertEquals(listOf("loaded", "show", "click", "skip", "loaded", "show", "dismiss", "fail 1 ad unit id is blank"), ev)
    }

    /** showSplashAd is false without a preload or while a new one is pending, shows the preloaded ad once after one, then a load brings a fresh ad; loadSplashAdRequestInfo shows. */
    @Test
    fun splashPreloadAndRequestInfo() {
        assertFalse(SplashAdLoadManager.showSplashAd(box))
        SplashAdLoadManager.preLoadSplashAd(act, "unit", null); idle()
        assertTrue(SplashAdLoadManager.isAdvance)
        // A second preload is still pending here, so the show right after it is expected to return
        // false.
        SplashAdLoadManager.preLoadSplashAd(act, "unit", null)
        assertFalse(SplashAdLoadManager.showSplashAd(box)); idle()
        val ad = SplashAdLoadManager.ttSplashAd
        assertTrue(SplashAdLoadManager.isAdvance)
        assertEquals(0, box.childCount)
        // Only now, once the pending preload has been answered, may the preloaded ad be shown; the
        // second show after it expects false because the ad is used up.
        assertTrue(SplashAdLoadManager.showSplashAd(box))
        assertEquals(1, box.childCount)
        assertFalse(SplashAdLoadManager.showSplashAd(box))
        // This load is expected to bring a new ad rather than reuse the one just shown, and to put
        // its view in the box.
        SplashAdLoadManager.loadSplashAd(act, box, "unit", splash); idle()
        assertNotSame(ad, SplashAdLoadManager.ttSplashAd)
        assertEquals(1, box.childCount)
        box.removeAllViews()
        SplashAdLoadManager.loadSplashAdRequestInfo(act, box, "unit2", splash); idle()
        assertNotNull(find(box, "Splash ad\nunit2"))
        assertEquals(listOf("loaded", "show", "loaded", "show"), ev)
    }

    /** A load shows and passes every event; close preloads, and the next load shows that ad at once. */
    @Test
    fun rewardShowsEventsAndPreloadsOnClose() {
        RewardAdLoadManager.loadRewardVideoAd(act, "unit", reward); idle()
        val first = RewardAdLoadManager.mttRewardAd
        clickAd("Reward video ad\nunit")
        // The close button is clicked without idle(), so isAdvance is still false until the posted
        // preload has been answered.
        find(decor, "关闭")!!.performClick()
        assertFalse(RewardAdLoadManager.isAdvance)
        idle()
        val pre = RewardAdLoadManager.mttRewardAd!!
        // The preload must give a different ad that is ready, so the next load can show it without
        // waiting.
        assertTrue(RewardAdLoadManager.isAdvance && pre !== first && pre.isReady)
        // No idle(): the preloaded ad must be shown at once, and the "show true" event records
        // isAdvance as true.
        RewardAdLoadManager.loadRewardVideoAd(act, "unit", reward)
        assertSame(pre, RewardAdLoadManager.mttRewardAd)
        click(decor, "跳过")
        assertEquals(listOf("show false", "complete", "verify true", "click", "close", "show true", "skip"), ev)
    }

    /** loadPreRewardAd reports load and cache; an unready ad is not shown but replaced; a blank id reaches onError. */
    @Test
    fun rewardPreloadNotReadyAndFail() {
        val pl = object : PreLoadRewardVideoAdListener {
            override fun onRewardVideoCached() { ev += "cached" }
            override fun onRewardVideoAdLoad() { ev += "load" }
            override fun onRewardVideoLoadFail() { ev += "loadFail" }
        }
        RewardAdLoadManager.loadPreRewardAd(act, "unit", pl); idle()
        // An empty unit id makes the preload report loadFail, after the first preload's load and
        // cached events.
        RewardAdLoadManager.loadPreRewardAd(act, "", pl); idle()
        val unready: TTRewardAd = RewardAd(act, "unit")
        // The ad is marked as preloaded, but the test expects the manager not to show it and to
        // start a new load instead.
        RewardAdLoadManager.mttRewardAd = unready; RewardAdLoadManager.isAdvance = true
        RewardAdLoadManager.loadRewardVideoAd(act, "unit", reward)
        assertNotSame(unready, RewardAdLoadManager.mttRewardAd)
        idle()
        // A blank id on a normal load ends in onError.
        RewardAdLoadManager.loadRewardVideoAd(act, "", reward); idle()
        assertEquals(listOf("load", "cached", "loadFail", "show false", "complete", "verify true", "error"), ev)
    }

    /** An interstitial shows on load, passes show and click, close removes it; a blank id reaches onError. */
    @Test
    fun interstitial() {
        val l = object : InterstitialAdListener {
            override fun onSuccess() { ev += "success" }
            override fun onError(code: Int?, message: String?) { ev += "fail $code $message" }
            override fun onInterstitialShow(ad: TTInterstitialAd?) { ev += "show" }
            override fun onInterstitialAdClick() { ev += "click" }
            override fun onInterstitialClosed() { ev += "close" }
            override fun onAdOpened() {}
            override fun onAdLeftApplication() {}
        }
        InterstitialAdManager.loadInsertScreenAd(act, "unit", l); idle()
        clickAd("Interstitial ad\nunit")
        click(decor, "关闭")
        assertNull(find(decor, "Interstitial ad\nunit"))
        InterstitialAdManager.loadInsertScreenAd(act, "", l); idle()
        assertEquals(listOf("success", "show", "click", "close", "fail 1 ad unit id is blank"), ev)
    }

    /** A feed load renders the express view at screen width; preload keeps the ad unrendered; failure; destroy. */
    @Test
    fun feed() {
        val l = object : FeedAdListener {
            override fun onRenderSuccess(view: View?, width: Float, height: Float) { ev += "render ${view != null} $width" }
            override fun onAdClick() { ev += "click" }
            override fun onAdShow(ttNativeAd: TTNativeAd?) { ev += "show ${ttNativeAd != null}" }
            override fun onRenderFail() { ev += "fail" }
        }
        // The test expects the render event to carry a non-null view and the display width.
        FeedAdLoadManager.loadFeedAd(act, "unit", l); idle()
        val ad = FeedAdLoadManager.ttNativeAd!!
        ad.expressView!!.performClick()
        // After destroy the old ad must no longer hold an express view.
        FeedAdLoadManager.destroy()
        assertNull(ad.expressView)
        FeedAdLoadManager.preLoadFeedAd(act, "unit"); idle()
        // A preload gives a new ad whose express view is still null, so nothing has been rendered
        // yet.
        assertTrue(FeedAdLoadManager.ttNativeAd.let { it !== ad && it!!.expressView == null })
        FeedAdLoadManager.loadFeedAd(act, "", l); idle()
        // Compared as a Float in the render event, e.g. a width of 320 pixels appears as "render
        // true 320.0".
        val w = act.resources.displayMetrics.widthPixels.toFloat()
        assertEquals(listOf("render true $w", "show true", "click", "fail"), ev)
    }

    /** The three managers are public; the config callback runs once registered and not after unregister; permissions; a stable oaid. */
    @Test
    fun adManager() {
        assertEquals(List(3) { KVisibility.PUBLIC }, listOf(AdManager::class, InterstitialAdManager::class, FeedAdLoadManager::class).map { it.visibility })
        val logged = { ShadowLog.getLogs().any { it.msg == "ttSettingConfigCallback" } }
        // Unregistering before idle() must stop the posted config callback, so nothing is logged.
        AdManager.registerConfigCallback(); AdManager.unRegisterConfigCallback(); idle()
        assertFalse(logged())
        AdManager.registerConfigCallback(); idle()
        assertTrue(logged())
        AdManager.unRegisterConfigCallback()
        AdManager.requestPermissionIfNecessary(act)
        // The expected array lists both permissions in this order, so neither may count as granted
        // for this activity.
        assertArrayEquals(arrayOf(READ_PHONE_STATE, ACCESS_FINE_LOCATION), shadowOf(act).lastRequestedPermission.requestedPermissions)
        val id = AdManager.getOaid(act)
        // The test expects the same non-blank value from two calls on the same activity.
        assertTrue(id.isNotBlank())
        assertEquals(id, AdManager.getOaid(act))
    }
}
