/*
 * A base Android view model that reports UI state through one-shot events and runs requests as
 * coroutines, checking success codes and handling failures. UIChange holds the loading,
 * page-status and toast events that a screen observes through defUI. launchOnResult sends work
 * through handleException's try/catch, while launcherFlowOnResult builds a Flow with optional
 * retry. Both skip the request when offline, treat a BaseApiEntity with a nonzero code as an
 * error, and map an HttpException by its status and error body. Except where noted below, success
 * or error runs first and complete runs last.
 */
package com.obvadex.library.common.mvvm

import android.annotation.SuppressLint
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import com.obvadex.library.common.R
import com.obvadex.library.common.app.IAppComponent
import com.obvadex.library.common.data.entity.BaseApiEntity
import com.obvadex.library.common.lifcycle.event.SingleLiveEvent
import com.obvadex.library.common.network.ERROR
import com.obvadex.library.common.network.NetExceptionHandle
import com.obvadex.library.common.network.ResponseThrowable
import com.obvadex.library.common.utility.log.LogUtil
import com.obvadex.library.common.utils.NetworkUtil
import com.obvadex.library.common.views.defaultpages.DefaultPages
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retry
import org.json.JSONObject
import retrofit2.HttpException

/**
 * @desc   :viewModel基类.
 */
open class BaseViewModel(private val appComponent: IAppComponent) : AndroidViewModel(
    appComponent.application()
),
    LifecycleObserver {

    /**
     * Activity对象.
     */
    @SuppressLint("StaticFieldLeak")
    var activity: FragmentActivity? = null

    /**
     *  onCreate
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun create() {

    }

    /**
     *  onResume
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun resume() {

    }

    /**
     *  onPause
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun pause() {

    }

    /**
     *  onStart
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun start() {

    }

    /**
     *  onStop
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun stop() {

    }

    /**
     * Each event is created lazily on first access and set with postValue, so these helpers can be
     * called from the IO thread as well as the main thread.
     */
    class UIChange {
        /**
         * loading
         */
        val loading: SingleLiveEvent<Boolean> by lazy { SingleLiveEvent<Boolean>() }

        /**
         * 显示内容页面
         */
        val defaultPages: SingleLiveEvent<Int> by lazy { SingleLiveEvent<Int>() }

        /**
         * 显示吐丝
         */
        val toast: SingleLiveEvent<String> by lazy { SingleLiveEvent<String>() }

        /**
         * 显示加载正常
         */
        fun toContentPages() {
            // The page codes are DefaultPages' STATUS_ values; whatever observes defaultPages must
            // use the same ones.
            defaultPages.postValue(DefaultPages.STATUS_CONTENT)
        }

        /**
         * 显示空布局.
         */
        fun toEmptyPages() {
            defaultPages.postValue(DefaultPages.STATUS_EMPTY)
        }

        /**
         * 显示错误布局.
         */
        fun toErrorPages() {
            defaultPages.postValue(DefaultPages.STATUS_ERROR)
        }

        /**
         * 显示没有网络布局.
         */
        fun toNetErrorPages() {
            defaultPages.postValue(DefaultPages.STATUS_NO_NETWORK)
        }
    }

    /**
     * There is one UIChange per view model, so every observer of this view model sees the same
     * events.
     */
    val defUI: UIChange by lazy { UIChange() }

    /**
     * 在viewModelScope中开启协程
     * @param block 代码块.
     * @return 协程对象
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job {
        // The job belongs to viewModelScope, so clearing the view model cancels it, and block
        // starts on that scope's main dispatcher.
        return viewModelScope.launch { block() }
    }

    /**
     * 开启IO线程
     * @param block 代码块.
     * @return 协程对象
     */
    fun launchSync(block: suspend CoroutineScope.() -> Unit): Job {
        // Each call makes a new scope that nothing here cancels, so the returned Job is the only
        // handle for stopping the work.
        return CoroutineScope(Dispatchers.IO).launch { block() }
    }

    /**
     * 启动线程获取返回值.
     * @param block：挂起的函数
     * @param success：成功的回调
     * @param error：异常消息的回调.
     * @param complete：最后的回调.
     * @param showDialog 是否展示加载框.
     */
    fun <T> launchOnResult(
        block: suspend CoroutineScope.() -> T,
        success: (T) -> Unit,
        error: (ResponseThrowable) -> Unit = { LogUtil.e("${it.code} -------> ${it.errMsg}") },
        complete: () -> Unit = {},
        showDialog: Boolean = true
    ) {
        // When offline, only a toast is posted; block, success, error and complete are never
        // called.
        if (!NetworkUtil.isConnected(appComponent.application())) {
            defUI.toast.postValue(string(R.string.text_network_error))
            return
        }
        if (showDialog) {
            defUI.loading.postValue(true)
        }
        launchUI {
            // Only block moves to IO through withContext; the success, error and complete lambdas
            // run back on the viewModelScope dispatcher.
            handleException(
                { withContext(Dispatchers.IO) { block() } },
                {
                    defUI.loading.postValue(false)
                    success(it)
                },
                {
                    // The toast goes out before the caller's error lambda, so the caller does not
                    // need to show errMsg itself.
                    defUI.toast.postValue(it.errMsg)
                    error(it)
                },

                {
                    // handleException calls this from its finally, so the loading indicator is
                    // cleared even after an error or a cancellation.
                    defUI.loading.postValue(false)
                    complete()
                }
            )
        }
    }

    /**
     * 获取颜色的方法.
     * @param colorRes 颜色的资源id
     * @return Int
     */
    open fun color(@ColorRes colorRes: Int): Int {
        // The application context is used, so colors resolve without an Activity and follow the
        // application's theme.
        return ContextCompat.getColor(appComponent.application(), colorRes)
    }

    /**
     * 获取字符串资源.
     * @param stringRes 字符串资源.
     * @return String
     */
    open fun string(@StringRes stringRes: Int): String {
        // This uses the application context, so it works while activity is still null.
        return appComponent.application().getString(stringRes)
    }

    /**
     * 内部处理错误.
     * @param block 代码块
     * @param success 成功的回调
     * @param error 异常回调
     * @param complete 完成的回调，这里一定会回调.
     */
    private suspend fun <T> handleException(
        block: suspend CoroutineScope.() -> T,
        success: suspend CoroutineScope.(T) -> Unit,
        error: suspend CoroutineScope.(ResponseThrowable) -> Unit,
        complete: suspend CoroutineScope.() -> Unit
    ) {
        // The scope gives each lambda a CoroutineScope receiver and does not return until any
        // children launched inside block have finished.
        coroutineScope {
            try {
                val result = block()
                if (result is BaseApiEntity<*>) {
                    // A server code of 0 means success. Any other code, for example 1003, posts
                    // result.message as a toast and reports the error with the HTTP_API_ERROR key,
                    // so the server's own code is not passed on.
                    if (result.code == 0) {
                        success(result)
                    } else {
                        defUI.toast.postValue(result.message)
                        error(
                            ResponseThrowable(
                                ERROR.HTTP_API_ERROR.key, result.message, null
                            )
                        )
                    }
                } else {
                    success(result)
                }
            } catch (e: Throwable) {
                // Cancellation is passed on, not reported as an error; finally still runs complete.
                if (e is CancellationException) throw e
                if (e is HttpException) {
                    // The error body can be read only once. If it is null, no error callback runs
                    // at all, and only complete in finally does.
                    val errStr = e.response()?.errorBody()?.string()
                    if (errStr != null) {
                        // A status of 401 always becomes TOKEN_ERROR, whatever the body contains,
                        // but only when there is a body.
                        if (e.code() == 401) {
                            error(
                                ResponseThrowable(
                                    ERROR.TOKEN_ERROR.key, ERROR.TOKEN_ERROR.value
                                )
                            )
                        } else if (errStr.startsWith("{") && errStr.endsWith("}")) {
                            // A body shaped like {"message":"bad"} yields errMsg "bad", and
                            // optString gives an empty string when the key is missing. If the body
                            // is not valid JSON, the exception escapes this catch, but finally
                            // still runs complete.
                            val jsonObject = JSONObject(errStr)
                            val errorMsg = jsonObject.optString("message")
                            error(
                                ResponseThrowable(
                                    ERROR.HTTP_API_ERROR.key, errorMsg
                                )
                            )
                        } else {
                            // A body that is not JSON-shaped, such as HTML or plain text, is
                            // reported as HTTP_ERROR wrapping the exception.
                            error(
                                ResponseThrowable(
                                    ERROR.HTTP_ERROR, e
                                )
                            )
                        }
                    }
                } else {
                    // Failures that are not HTTP errors, such as timeouts or parse errors, are
                    // mapped by NetExceptionHandle.
                    error(NetExceptionHandle.handleException(e))
                }
            } finally {
                complete()
            }
        }
    }

    /**
     * 以Flow方式启动请求并获取返回值.
     * @param block：挂起的函数
     * @param success：成功的回调
     * @param showDialog 是否展示加载框.
     * @param retry 失败时是否重试(最多2次).
     * @param error：异常消息的回调.
     * @param complete：最后的回调.
     */
    fun <T> launcherFlowOnResult(
        block: suspend CoroutineScope.() -> T,
        success: (T) -> Unit,
        showDialog: Boolean = false,
        retry: Boolean = false,
        error: (ResponseThrowable) -> Unit = {
            defUI.toast.postValue(it.errMsg)
            LogUtil.e("${it.code} -------> ${it.errMsg}")
        },
        complete: () -> Unit = {},
    ) {
        // When offline, this returns early like launchOnResult, and no callback runs.
        if (!NetworkUtil.isConnected(appComponent.application())) {
            defUI.toast.postValue(string(R.string.text_network_error))
            return
        }
        launchUI {
            flow {
                LogUtil.d("emit")
                // block runs with the launchUI scope as its receiver, while flowOn below moves
                // this emission to IO.
                return@flow emit(this@launchUI.block())
            }
                .flowOn(Dispatchers.IO)
                .onStart { if (showDialog) defUI.loading.postValue(true) }
                .retry(2) { cause: Throwable ->
                    LogUtil.e("retry:$cause")
                    // When retry is true, a failed run is re-collected up to 2 more times,
                    // whatever the cause, and onStart runs again each time. When it is false, the
                    // first failure goes straight to catch.
                    return@retry retry
                }
                .catch { e ->
                    if (e is HttpException) {
                        // Like handleException, a null error body means the error lambda is never
                        // called. This catch only sees failures from upstream, after retries, not
                        // exceptions thrown inside collect.
                        val errStr = e.response()?.errorBody()?.string()
                        if (errStr != null) {
                            if (e.code() == 401) {
                                error(
                                    ResponseThrowable(
                                        ERROR.TOKEN_ERROR.key, ERROR.TOKEN_ERROR.value
                                    )
                                )
                            } else if (errStr.startsWith("{") && errStr.endsWith("}")) {
                                val jsonObject = JSONObject(errStr)
                                val errorMsg = jsonObject.optString("message")
                                error(
                                    ResponseThrowable(
                                        ERROR.HTTP_API_ERROR.key, errorMsg
                                    )
                                )
                            } else {
                                error(
                                    ResponseThrowable(
                                        ERROR.HTTP_ERROR, e
                                    )
                                )
                            }
                        }
                    } else {
                        // Non-HTTP failures are mapped the same way as in handleException, keeping
                        // the two launch paths consistent.
                        error(NetExceptionHandle.handleException(e))
                    }
                }.onCompletion {
                    // onCompletion sits below catch, so complete runs once the value has reached
                    // collect, after a handled error, or on cancellation; it also hides the loading.
                    if (showDialog) defUI.loading.postValue(false)
                    complete()
                }
                .collect {
                    LogUtil.d("result:$it, threadName:" + Thread.currentThread().name)
                    // Unlike handleException, a nonzero server code is passed through as the error
                    // code. With the default error lambda, the message is toasted twice: once here
                    // and once inside error.
                    if (it is BaseApiEntity<*>) {
                        if (it.code == 0) {
                            success(it)
                        } else {
                            defUI.toast.postValue(it.message)
                            error(
                                ResponseThrowable(
                                    it.code, it.message, null
                                )
                            )
                        }
                    } else {
                        success(it)
                    }
                }
        }
    }

    /**
     * 发送消息
     * @param eventId 消息的key.
     * @param value 消息值.
     */
    open fun postEvent(eventId: String, value: Any) {
        // The value goes to whatever observes LiveEventBus under the same eventId; a different key
        // never receives it.
        LiveEventBus.get<Any>(eventId).post(value)
    }

}
