// Stand-in for the XPopup library (not served here): only the members this project calls.
package com.lxj.xpopup.impl

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Loading popup: a progress indicator and a title, shown in a dialog window.
 */
@SuppressLint("ViewConstructor")
class LoadingPopupView(
    context: Context,
    title: String,
    private val dismissOnBackPressed: Boolean
) : LinearLayout(context) {

    /**
     * Built on the first show and reused.
     */
    private var dialog: Dialog? = null

    init {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(ProgressBar(context))
        addView(TextView(context).apply { text = title })
    }

    /**
     * Opens the dialog holding this view; back does not close it when dismissOnBackPressed was
     * false.
     */
    fun show(): LoadingPopupView {
        if (dialog == null) {
            dialog = Dialog(context).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(this@LoadingPopupView)
                setCancelable(dismissOnBackPressed)
            }
        }
        dialog?.show()
        return this
    }

    /**
     * Closes the dialog if it was shown.
     */
    fun dismiss() {
        dialog?.dismiss()
    }
}
