package com.obvadex.library.common.lifcycle

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obvadex.library.common.delegate.FragmentDelegateImpl
import com.obvadex.library.common.delegate.IFragment
import com.obvadex.library.common.delegate.IFragmentDelegate

/**
 * Forwards each IFragment's lifecycle to a delegate kept in that fragment's own cache under
 * FRAGMENT_DELEGATE. Other fragments are left alone.
 */
class FragmentLifecycle : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * Runs after Fragment.onAttach, so the fragment can already build its cache here.
     */
    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        if (f is IFragment) {
            var fragmentDelegate: IFragmentDelegate? = fetchFragmentDelegate(f)
            if (fragmentDelegate == null) {
                fragmentDelegate = FragmentDelegateImpl(fm, f)
                f.provideCache().put(IFragmentDelegate.FRAGMENT_DELEGATE, fragmentDelegate)
            }
            fragmentDelegate.onAttach(context)
        }
    }

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        fetchFragmentDelegate(f)?.onCreate(savedInstanceState)
    }

    @Deprecated("Follows the deprecated FragmentLifecycleCallbacks.onFragmentActivityCreated")
    override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        fetchFragmentDelegate(f)?.onActivityCreate(savedInstanceState)
    }

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        fetchFragmentDelegate(f)?.onCreateView(v, savedInstanceState)
    }

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        fetchFragmentDelegate(f)?.onStart()
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        fetchFragmentDelegate(f)?.onResume()
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        fetchFragmentDelegate(f)?.onPause()
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        fetchFragmentDelegate(f)?.onStop()
    }

    override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
        fetchFragmentDelegate(f)?.onSaveInstanceState(outState)
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        fetchFragmentDelegate(f)?.onDestroyView()
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        fetchFragmentDelegate(f)?.onDestroy()
    }

    /**
     * The delegate lets go of the fragment in onDetach, so it is also dropped from the cache; a
     * later attach of the same fragment gets a new one.
     */
    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        fetchFragmentDelegate(f)?.onDetach()
        if (f is IFragment) {
            f.provideCache().remove(IFragmentDelegate.FRAGMENT_DELEGATE)
        }
    }

    /**
     * Returns null for fragments that are not IFragment or that have no cached delegate yet.
     */
    private fun fetchFragmentDelegate(fragment: Fragment): IFragmentDelegate? {
        var fragmentDelegate: IFragmentDelegate? = null
        if (fragment is IFragment) {
            fragmentDelegate = fragment.provideCache().get(IFragmentDelegate.FRAGMENT_DELEGATE) as IFragmentDelegate?
        }
        return fragmentDelegate
    }
}
