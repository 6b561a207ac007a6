/*
 * Lifecycle hooks an activity forwards to its delegate. ActivityDelegateImpl implements them and
 * acts only in onCreate.
 */
package com.obvadex.library.common.delegate

import android.os.Bundle

interface IActivityDelegate {

    companion object{
        const val ACTIVITY_DELEGATE = "ACTIVITY_DELEGATE"
    }

    /**
     * 和 Activity 的生命周期同步
     */
    fun onCreate(savedInstanceState: Bundle?)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onSaveInstanceState(outState: Bundle)
    fun onDestroy()
}
