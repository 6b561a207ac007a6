package com.obvadex.library.common.utility.log

import timber.log.Timber

/**
 * Logging front for the app, handing every message on to Timber. Nothing is printed until a tree
 * is planted, e.g. `LogUtil.Forest.plant(LogUtil.DebugTree())`.
 */
class LogUtil {

    companion object Forest {

        /**
         * Adds a tree that receives every later message.
         */
        @JvmStatic
        fun plant(tree: Timber.Tree) {
            Timber.plant(tree)
        }

        @JvmStatic
        fun d(message: String) {
            Timber.d(message)
        }

        @JvmStatic
        fun i(message: String) {
            Timber.i(message)
        }

        @JvmStatic
        fun e(message: String) {
            Timber.e(message)
        }
    }

    /**
     * Logcat tree whose tag is the class that called LogUtil, not LogUtil itself.
     */
    open class DebugTree : Timber.DebugTree() {
        override fun createStackElementTag(element: StackTraceElement): String? {
            // Timber hands over the first frame outside Timber, which is LogUtil; skip LogUtil too.
            val caller = Throwable().stackTrace.firstOrNull {
                !it.className.startsWith("timber.log.") && it.className.substringBefore('$') != LogUtil::class.java.name
            }
            return super.createStackElementTag(caller ?: element)
        }
    }
}
