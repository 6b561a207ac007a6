package com.obvadex.example

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host's part, played by Robolectric: starts the example app, takes its screen through its
 * lifecycle and prints the text that the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {

    @Test
    fun run() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        println("== The example screen shows:")
        printTexts(controller.get().window.decorView)
        controller.pause().stop().destroy()
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.visibility == View.VISIBLE) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
