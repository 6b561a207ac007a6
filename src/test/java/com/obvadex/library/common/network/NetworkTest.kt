/*
 * Exercises the network stack that AppComponentImpl builds from a GlobalConfigModule, against a
 * MockWebServer rule. comp() wires every config hook to a marker: interceptors that log their tag
 * plus the X header, and a handler that adds that header and logs the raw result. Reading the log
 * therefore shows the order a request takes. The ViewModel is made through ViewModelFactory on
 * first use and records its toast and loading signals into lists. call() runs one request through
 * either ViewModel helper and waits on the main looper for completion, so responses must be
 * enqueued beforehand in the order they are to be served.
 */
package com.obvadex.library.common.network

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.util.AttributeSet
import com.google.gson.GsonBuilder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obvadex.library.common.R
import com.obvadex.library.common.app.AppComponentImpl
import com.obvadex.library.common.app.IAppComponent
import com.obvadex.library.common.config.*
import com.obvadex.library.common.data.entity.BaseApiEntity
import com.obvadex.library.common.mvvm.BaseViewModel
import com.obvadex.library.common.mvvm.ViewModelFactory
import com.obvadex.library.common.utils.HUtil
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlinx.coroutines.runBlocking
import okhttp3.*
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    /**
     * One GET of path a on the configured base url, decoded as a BaseApiEntity with String data.
     */
    interface Api { @GET("a") suspend fun get(): BaseApiEntity<String> }
    class VM(c: IAppComponent) : BaseViewModel(c)
    /**
     * A refresh header subclass whose class name is passed to the config in
     * componentBuiltOnceFromConfig.
     */
    class Hdr(c: Context, a: AttributeSet?) : ClassicsHeader(c, a)

    /**
     * JUnit rule: the server starts before each test and shuts down after it.
     */
    @get:Rule val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()
    private val log = mutableListOf<String>()
    /**
     * Logs its tag followed by the X header value as seen at that point, then passes the request
     * on unchanged. For example, o1 means the header was already 1.
     */
    private fun tag(t: String) = Interceptor { c -> log += t + c.request().header("X"); c.proceed(c.request()) }
    private val hookI = tag("o")
    private val listI = tag("l")
    private val toasts = mutableListOf<String>()
    private val loads = mutableListOf<Boolean>()
    /**
     * Built once per test, on first use.
     */
    private val comp by lazy { comp() }
    private val vm by lazy {
        // Created by the factory on first use. Every toast text and loading value is recorded for
        // the asserts.
        ViewModelFactory(comp).create(VM::class.java).apply {
            defUI.toast.observeForever { toasts += it }
            defUI.loading.observeForever { loads += it }
        }
    }

    /**
     * hdr is the refresh header class name handed to the component.
     */
    private fun comp(hdr: String = "") = AppComponentImpl.build {
        it.application(app)
        it.globalConfig(GlobalConfigModule.build { b ->
            b.apiUrl = server.url("/")
            b.okHttpConfig = object : IOkHttpConfig {
                override fun okHttpConfig(context: Context, builder: OkHttpClient.Builder) { builder.addInterceptor(hookI) }
            }
            b.retrofitConfig = object : IRetrofitConfig {
                // Hands Retrofit a separate client. componentBuiltOnceFromConfig still expects the
                // component's own client as the call factory.
                override fun retrofitConfig(context: Context, builder: Retrofit.Builder) { builder.client(OkHttpClient()) }
            }
            b.gsonConfig = object : IGsonConfig {
                override fun gsonConfig(context: Context, builder: GsonBuilder) { builder.serializeNulls() }
            }
            b.interceptorList = listOf(listI)
            b.refreshHeader = hdr
            b.httpHandler = object : GlobalHttpHandler {
                // Adds the header X: 1 to each request before it goes out.
                override fun onHttpRequestBefore(chain: Interceptor.Chain, request: Request) =
                    request.newBuilder().header("X", "1").build()
                // Logs the raw body string with an r prefix and returns the response unchanged.
                override fun onHttpResultResponse(httpResult: String?, chain: Interceptor.Chain, response: Response) =
                    response.also { log += "r$httpResult" }
            }
        })
    }

    /**
     * A 200 response whose JSON carries the given code and message, with data d.
     */
    private fun body(code: Int, msg: String = "") = MockResponse().setBody("""{"code":$code,"message":"$msg","data":"d"}""")
    private fun fail(code: Int, b: String) = MockResponse().setResponseCode(code).setBody(b)
    private fun e(x: ERROR) = "${x.key}:${x.value}"

    /**
     * Polls c, idling the main looper every 10 ms, and fails once 5 seconds pass. A last idle
     * flushes work posted when c turned true.
     */
    private fun await(c: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!c()) { assertTrue(System.currentTimeMillis() < end); shadowOf(getMainLooper()).idle(); Thread.sleep(10) }
        shadowOf(getMainLooper()).idle()
    }

    /** Runs one call through launchOnResult or (with loading shown) launcherFlowOnResult; gives "code:message" or "ok:data". */
    private fun call(flow: Boolean, retry: Boolean = false): String {
        var out = ""
        var done = false
        val api = HUtil.obtainApiService(comp, Api::class.java)
        val s = { r: BaseApiEntity<String> -> out = "ok:${r.data}" }
        val err = { t: ResponseThrowable -> out = "${t.code}:${t.errMsg}" }
        // The flow helper is called with loading on and with the retry flag. The last lambda,
        // given on both paths, marks the call done.
        if (flow) vm.launcherFlowOnResult({ api.get() }, s, true, retry, err) { done = true }
        else vm.launchOnResult({ api.get() }, s, err, { done = true })
        await { done }
        return out
    }

    /** Parts built once from the config's url and hooks; refresh header from its class name. */
    @Test
    fun componentBuiltOnceFromConfig() {
        val c = comp
        val client = c.okHttpClient()
        assertSame(client, c.okHttpClient())
        assertSame(c.retrofitClient(), c.retrofitClient())
        assertSame(c.gson(), c.gson())
        assertSame(c.repositoryManager(), c.repositoryManager())
        // The two configured interceptors sit right after the first one, hook before list, and
        // RequestInterceptor comes last.
        assertEquals(listOf(hookI, listI), client.interceptors.subList(1, 3))
        assertTrue(client.interceptors.last() is RequestInterceptor)
        assertEquals(server.url("/"), c.retrofitClient().baseUrl())
        // Retrofit uses the component's client even though retrofitConfig set another one.
        assertSame(client, c.retrofitClient().callFactory())
        assertTrue(c.gson().serializeNulls())
        assertTrue(comp(Hdr::class.java.name).refreshHeader() is Hdr)
        assertEquals(ClassicsHeader::class.java, c.refreshHeader().javaClass)
        // Both the default and an unknown class name give a plain ClassicsHeader.
        assertEquals(ClassicsHeader::class.java, comp("no.Such").refreshHeader().javaClass)
    }

    /** A service call passes the handler's rewrite, then the interceptors in order, then the result hook. */
    @Test
    fun apiServiceCallsServer() = runBlocking {
        server.enqueue(body(0))
        assertEquals("d", HUtil.obtainApiService(comp, Api::class.java).get().data)
        assertEquals("1", server.takeRequest().getHeader("X"))
        // o1 shows the handler's header is in place before the hook interceptor runs. The result
        // hook then receives the raw JSON body.
        assertEquals(listOf("o1", "l1", """r{"code":0,"message":"","data":"d"}"""), log)
    }

    /** Each outcome of both helpers: success, API code, 401, JSON / other error body, refused connection. */
    @Test
    fun resultBranches() {
        // Each pass serves these in order: success, API code 5, 401, 500 with a JSON body, 500
        // with plain text.
        val res = listOf(body(0), body(5, "bad"), fail(401, "x"), fail(500, """{"code":9,"message":"m"}"""), fail(500, "x"))
        val common = listOf(e(ERROR.TOKEN_ERROR), "${ERROR.HTTP_API_ERROR.key}:m", e(ERROR.HTTP_ERROR))
        for (flow in listOf(false, true)) {
            res.forEach { server.enqueue(it) }
            // Only the API code case differs: the flow helper reports the server's code 5, while
            // launchOnResult reports the HTTP_API_ERROR key.
            val code = if (flow) "5:bad" else "${ERROR.HTTP_API_ERROR.key}:bad"
            assertEquals(listOf("ok:d", code) + common, res.map { call(flow) })
        }
        // Once shut down, the server refuses connections, and both helpers report this as
        // NETWORK_ERROR.
        server.shutdown()
        assertEquals(e(ERROR.NETWORK_ERROR), call(false))
        assertEquals(e(ERROR.NETWORK_ERROR), call(true))
        // Twelve calls, ten of them failing, give six toasts in this order, so not every failure
        // toasts.
        assertEquals(listOf("bad", ERROR.TOKEN_ERROR.value, "m", ERROR.HTTP_ERROR.value, "bad", ERROR.NETWORK_ERROR.value), toasts)
    }

    /** Retry tries three times in all; loading shown then hidden by both helpers; postEvent reaches the bus. */
    @Test
    fun retryLoadingAndEvent() {
        repeat(2) { server.enqueue(body(0)) }
        call(false)
        call(true)
        // Each helper shows loading and then hides it: two calls give four values.
        assertEquals(listOf(true, false, true, false), loads)
        repeat(3) { server.enqueue(fail(500, "x")) }
        assertEquals(e(ERROR.HTTP_ERROR), call(true, retry = true))
        // Two earlier requests plus three tries for the retrying call.
        assertEquals(5, server.requestCount)
        var got: Any? = null
        LiveEventBus.get<Any>("k").observeForever { got = it }
        vm.postEvent("k", 7)
        await { got == 7 }
    }

    /** Offline, both helpers only toast text_network_error and never run the block. */
    @Test
    fun offlineOnlyToasts() {
        // With no active network, both helpers stop before running their block.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        var ran = false
        vm.launchOnResult({ ran = true }, {})
        // The condition is already true, so this only idles the main looper once and lets the
        // toast land.
        await { true }
        vm.launcherFlowOnResult({ ran = true }, {})
        await { true }
        val s = app.getString(R.string.text_network_error)
        assertEquals(listOf(s, s), toasts)
        assertFalse(ran)
        // Offline, loading is never shown.
        assertTrue(loads.isEmpty())
    }
}
