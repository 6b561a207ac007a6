/*
 * Subclasses BaseApp and overrides its two hooks. appInit wraps each BaseAppInit phase so that a
 * marker is appended after the base work, and configModule supplies fixed options plus one
 * activity callback. The tests then assert on inits and on the app component built from these
 * options.
 */
package com.obvadex.library.common

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.obvadex.library.common.app.BaseActivityLifecycle
import com.obvadex.library.common.app.BaseApp
import com.obvadex.library.common.app.init.BaseAppInit
import com.obvadex.library.common.config.ConfigModule
import com.obvadex.library.common.config.GlobalConfigModule
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The tests' app (named in src/test/AndroidManifest.xml): starts the library as an app does, with
 * BaseActivityLifecycle injected, and records which start-up steps ran.
 */
class TestApp : BaseApp() {
    /**
     * Markers appear in the order BaseAppInit runs its phases; appStarts expects all, main,
     * thread.
     */
    val inits = mutableListOf<String>()

    override fun appInit() = object : BaseAppInit() {
        // Each marker is added only after super returns, so a phase that throws leaves no marker.
        override fun allInit(application: Application) = super.allInit(application).also { inits += "all" }
        override fun mainInit(application: Application) = super.mainInit(application).also { inits += "main" }
        override fun threadInit(application: Application) = super.threadInit(application).also { inits += "thread" }
    }

    override fun configModule(): ConfigModule = object : ConfigModule {
        override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {
            // These values reach the app component, where appStarts checks the category and the
            // debug flag.
            builder.enableDebug = true
            builder.appCategory = "test"
            // toHttpUrl throws on a malformed string, so this must stay a valid http URL.
            builder.apiUrl = "http://localhost/".toHttpUrl()
        }

        override fun injectActivityLifecycle(context: Context, lifecycleList: ArrayList<Application.ActivityLifecycleCallbacks>) {
            // This callback is what applies @ImmersionBar and swipe-back to the test activities.
            lifecycleList += BaseActivityLifecycle()
        }

        // Adds no fragment callbacks, so fragmentCallbacksOnce counts only those of its own
        // module.
        override fun injectFragmentLifecycle(context: Context, lifecycleList: ArrayList<FragmentManager.FragmentLifecycleCallbacks>) {}
    }
}
