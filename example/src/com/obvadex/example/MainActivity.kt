/*
 * Shows the example's single screen. MainActivity sets the title from a string resource in
 * initView, observes MainViewModel.summary to fill the body text, and asks the ViewModel to load
 * in initData. MainViewModel builds the summary from the app component's category, debug flag and
 * the Retrofit client's base URL.
 */
package com.obvadex.example

import android.os.Bundle
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.obvadex.library.common.app.IAppComponent
import com.obvadex.library.common.mvvm.BaseMvvmActivity
import com.obvadex.library.common.mvvm.BaseViewModel
import com.obvadex.library.common.utility.immersion.ImmersionBar

/**
 * The example's one screen: a plain layout whose text comes from its ViewModel.
 */
@ImmersionBar(statusBarColor = "#FF3F51B5", statusBarDarkFont = false)
class MainActivity : BaseMvvmActivity<MainViewModel, ViewDataBinding>() {

    override fun layoutId() = R.layout.activity_example_main

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_example_title).text = getString(R.string.text_example_title)
    }

    override fun initObservables() {
        super.initObservables()
        // Observing with the activity as owner means updates arrive only while it is at least
        // started and stop when it is destroyed.
        viewModel.summary.observe(this) { findViewById<TextView>(R.id.tv_example_body).text = it }
    }

    override fun initData() {
        viewModel.load()
    }
}

/**
 * The component is kept as well as passed to the base class, so load can read its settings.
 */
class MainViewModel(private val component: IAppComponent) : BaseViewModel(component) {

    val summary = MutableLiveData<String>()

    fun load() {
        // Setting value directly must happen on the main thread.
        summary.value = "category ${component.appCategory()}, debug ${component.enableDebug()}, " +
            "api ${component.retrofitClient().baseUrl()}"
    }
}
