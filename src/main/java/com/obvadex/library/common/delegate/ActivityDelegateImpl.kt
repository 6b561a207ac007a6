/*
 * Forwards activity lifecycle calls, but only onCreate does anything. It fetches the app component
 * through HUtil.obtainAppComponent and passes it to the activity if the activity implements
 * IActivity.
 */
package com.obvadex.library.common.delegate

import android.app.Activity
import android.os.Bundle
import com.obvadex.library.common.utils.HUtil

class ActivityDelegateImpl constructor(private var activity: Activity): IActivityDelegate {

    override fun onCreate(savedInstanceState: Bundle?) {
        // A null component skips setup. Inside apply, this is the component, not the delegate.
        HUtil.obtainAppComponent(activity)?.apply {
            if (activity is IActivity){
                (activity as IActivity).setupActivityComponent(this)
            }
        }
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }
}
