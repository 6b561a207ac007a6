// Stand-in for the XPopup library (not served here): only the members this project calls.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.impl.LoadingPopupView

/**
 * Entry point for building popups.
 */
object XPopup {

    /**
     * Collects the popup options, then builds the popup.
     */
    class Builder(private val context: Context) {
        private var dismissOnBackPressed = true

        /**
         * Whether the back key closes the popup (true by default).
         */
        fun dismissOnBackPressed(dismissOnBackPressed: Boolean): Builder {
            this.dismissOnBackPressed = dismissOnBackPressed
            return this
        }

        /**
         * A loading popup showing [title] beside a progress indicator.
         */
        fun asLoading(title: String): LoadingPopupView {
            return LoadingPopupView(context, title, dismissOnBackPressed)
        }
    }
}
