/*
 * Forwards fragment lifecycle calls for one fragment. onCreate gives the app component to the
 * fragment when it implements IFragment. onDetach drops the fragment, iFragment and manager
 * references. After onDetach, onCreate does nothing and isAdded returns false. Every other
 * callback is empty.
 */
package com.obvadex.library.common.delegate

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obvadex.library.common.utility.ext.isNotNull
import com.obvadex.library.common.utils.HUtil

class FragmentDelegateImpl constructor(
    var fragmentManager: FragmentManager?,
    var fragment: Fragment?
): IFragmentDelegate {

    /**
     * 被代理的 IFragment
     */
    private var iFragment: IFragment? = null

    /**
     * Precondition: a non-null fragment must implement IFragment. Otherwise the cast throws
     * ClassCastException at construction.
     */
    init {
        if (fragment != null){
            iFragment = fragment as IFragment
        }
    }

    override fun onAttach(context: Context?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (fragment.isNotNull()){
            // The lookup needs the fragment's context. If the context or the component is null,
            // setup is skipped.
            val appComponent = fragment!!.context?.let { HUtil.obtainAppComponent(it) }
            if (fragment is IFragment){
                appComponent?.apply {
                    (fragment as IFragment).setupActivityComponent(this)
                }
            }
        }
    }

    override fun onCreateView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun onActivityCreate(savedInstanceState: Bundle?) {
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onSaveInstanceState(outState: Bundle?) {
    }

    override fun onDestroyView() {
    }

    override fun onDestroy() {
    }

    /**
     * Clears all held references. Every later call then sees a null fragment.
     */
    override fun onDetach() {
        this.fragment = null
        this.iFragment = null
        this.fragmentManager = null
    }

    override fun isAdded(): Boolean {
        // False both after onDetach and when the fragment was null from the start.
        return fragment.isNotNull() && fragment!!.isAdded
    }
}
