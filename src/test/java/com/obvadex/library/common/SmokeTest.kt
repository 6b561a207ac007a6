package com.obvadex.library.common

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun starts() {
        val app = RuntimeEnvironment.getApplication() as TestApp
        assertEquals(listOf("all", "main", "thread"), app.inits)
        assertEquals("test", app.appComponent().appCategory())
    }
}
