package com.obvadex.library.common.delegate

import android.content.Context
import android.os.Bundle
import android.view.View

/**
 * Fragment 生命周期代理接口
 */
interface IFragmentDelegate {
    /**
     * 和 [Fragment.onAttach] 同步
     *
     */
    fun onAttach(context: Context?)

    /**
     * 和 [Fragment.onCreate] 同步
     *
     */
    fun onCreate(savedInstanceState: Bundle?)

    /**
     * 和 [Activity.onCreate] 同步
     *
     */
    fun onActivityCreate(savedInstanceState: Bundle?)

    /**
     * 和 [Fragment.onCreateView] 同步
     *
     */
    fun onCreateView(view: View?, savedInstanceState: Bundle?)

    /**
     * 和 [Fragment.onStart] 同步
     *
     */
    fun onStart()

    /**
     * 和 [Fragment.onResume] 同步
     *
     */
    fun onResume()

    /**
     * 和 [Fragment.onPause] 同步
     *
     */
    fun onPause()

    /**
     * 和 [Fragment.onStop] 同步
     *
     */
    fun onStop()

    /**
     * 和 [Fragment.onSaveInstanceState] 同步
     *
     */
    fun onSaveInstanceState(outState: Bundle?)

    /**
     * 和 [Fragment.onDestroyView] 同步
     *
     */
    fun onDestroyView()

    /**
     * 和 [Fragment.onDestroy] 同步
     *
     */
    fun onDestroy()

    /**
     * 和 [Fragment.onDetach] 同步
     *
     */
    fun onDetach()

    /**
     * @return 如果 [Fragment.isAdded] 后回调 {@code true}, 否则回调 {@code false}
     */
    fun isAdded(): Boolean

    /**
     * FragmentDelegateImpl drops its fragment in onDetach, so isAdded reports false from then on.
     */
    companion object {
        /**
         * Key name for the fragment delegate, matching ACTIVITY_DELEGATE in IActivityDelegate.
         */
        const val FRAGMENT_DELEGATE = "FRAGMENT_DELEGATE"
    }
}
