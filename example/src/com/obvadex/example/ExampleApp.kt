/*
 * Sets up the example application on the library's base app: ExampleApp hands it a default
 * BaseAppInit and an ExampleConfigModule. The module fills the global config builder with debug
 * mode, the API base URL, the cache and file folders and the app category, and registers one
 * activity lifecycle callback. No fragment lifecycle callbacks are added.
 */
package com.obvadex.example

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
 * The example app: its own options, the status-bar callbacks and the library's start-up work.
 */
class ExampleApp : BaseApp() {

    override fun appInit(): BaseAppInit = BaseAppInit()

    override fun configModule(): ConfigModule = ExampleConfigModule()
}

class ExampleConfigModule : ConfigModule {

    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {
        builder.enableDebug = true
        // toHttpUrl throws IllegalArgumentException for a string that is not a valid http or https
        // URL.
        builder.apiUrl = "https://api.example.com/".toHttpUrl()
        // Both folders lie in the app's private storage, so no storage permission is needed for
        // them.
        builder.cacheRootDir = context.cacheDir.absolutePath
        builder.fileRootDir = context.filesDir.absolutePath
        builder.appCategory = "example"
    }

    override fun injectActivityLifecycle(context: Context, lifecycleList: ArrayList<Application.ActivityLifecycleCallbacks>) {
        lifecycleList.add(BaseActivityLifecycle())
    }

    /**
     * Left empty, so the list comes back as it was passed in.
     */
    override fun injectFragmentLifecycle(context: Context, lifecycleList: ArrayList<FragmentManager.FragmentLifecycleCallbacks>) {
    }
}
