/*
 * Exercises the public DraraTix entry point end to end under Robolectric, using a local HTTP
 * server that answers each path from the matching file under stubs/adserver, or with a 404. setUp
 * resets the singleton's job, controller, failure time and factory, and points the draratix.server
 * property at the server. Each test then drives initialization through a listener and idles the
 * paused main looper so that queued main-dispatcher work runs. The tests cover success, failure,
 * the cool off, argument checks, old Android, placements, consent and cache clearing.
 */
package com.draratix.android.sdk.core

import ads.sdk.internal.impl.core.DefaultSdkControllerFactory
import ads.sdk.internal.impl.placement.PlacementImpl

import android.os.Build
import android.os.Looper

import com.draratix.android.sdk.api.data.AdCacheEntity
import com.draratix.android.sdk.api.data.AssetCacheEntity
import com.draratix.android.sdk.consent.ConsentStatus
import com.sun.net.httpserver.HttpServer

import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

/**
 * Calls DraraTix as an app does, against stubs/adserver served on a free loopback port.
 */
@RunWith(RobolectricTestRunner::class)
class DraraTixTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer
    private var lastQuery: String? = null

    /**
     * Records which listener callback ran; null means neither has run yet.
     */
    private class Answer : DraraTixIf.DraraTixInitializationListener {
        var result: String? = null
        override fun initializationComplete() { result = "complete" }
        override fun initializationFailed() { result = "failed" }
    }

    @Before
    fun setUp() {
        // Port 0 asks for any free port, which is read back below for the server property.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            lastQuery = exchange.requestURI.query
            // The request path picks the stub file, so /distributors/demo-distributor reads
            // stubs/adserver/distributors/demo-distributor. A missing file gives a 404 with length
            // -1, meaning no body, and the configuration request then fails.
            val file = File("stubs/adserver" + exchange.requestURI.path)
            val body = if (file.isFile) file.readBytes() else null
            exchange.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        // SdkController.initialize reads this property on every call, so it must be set before any
        // test initializes.
        System.setProperty("draratix.server", "http://127.0.0.1:${server.address.port}")
        // The singleton outlives each test, so leftover jobs, a controller or a recorded failure
        // time would leak into the next test and change its result.
        DraraTix.job.cancelChildren()
        DraraTix.draraTixController = null
        DraraTix.lastFailureTime = -1
        DraraTix.factory = DefaultSdkControllerFactory()
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun initialize(distributorId: String?, consent: ConsentStatus? = null): Answer {
        val answer = Answer()
        if (consent == null) {
            DraraTix.initialize(context, distributorId, "user 1", answer)
        } else {
            DraraTix.initialize(context, distributorId, "user 1", consent, answer)
        }
        return answer
    }

    /**
     * Polls for up to 10 s, idling the main looper each round so that work posted to the main
     * dispatcher runs, and sleeping so the IO thread can progress. It returns on timeout without
     * failing and leaves the assertion to the caller.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun await(answer: Answer): String? {
        waitUntil { answer.result != null }
        return answer.result
    }

    @Test
    fun initializeLoadsTheDistributorsConfiguration() {
        val answer = initialize("demo-distributor", ConsentStatus.CONSENT_STATUS_GIVEN)
        // Nothing has run yet, because the work waits on the main looper until it is idled; the
        // first idle gets as far as the IO request.
        assertEquals(DraraTixState.NOT_INITIALIZED, DraraTix.initializationState)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DraraTixState.INITIALIZING, DraraTix.initializationState)

        assertEquals("complete", await(answer))
        assertEquals(DraraTixState.INITIALIZED, DraraTix.initializationState)
        // The client sends the space in the user id percent-encoded, and getQuery decodes it
        // again, so the query reads back with a literal space.
        assertEquals("userId=user 1&consent=CONSENT_STATUS_GIVEN", lastQuery)
        assertEquals(ConsentStatus.CONSENT_STATUS_GIVEN, DraraTix.consentStatus)
        assertEquals(3, DraraTix.sharedJSVersion)
    }

    @Test
    fun initializeWithoutConsentKeepsUnknown() {
        assertEquals("complete", await(initialize("demo-distributor")))
        assertEquals(DraraTixState.INITIALIZED, DraraTix.initializationState)
        assertEquals(ConsentStatus.CONSENT_STATUS_UNKNOWN, DraraTix.consentStatus)
    }

    @Test
    fun failureAndRetryInsideTheCoolOff() {
        // The stub has no file for this distributor, so the 404 fails initialization and records
        // the failure time.
        assertEquals("failed", await(initialize("unknown-distributor")))
        assertEquals(DraraTixState.NOT_INITIALIZED, DraraTix.initializationState)
        assertTrue(DraraTix.lastFailureTime > 0)

        // A known distributor now: the cool off answers after 1 s without asking the server.
        lastQuery = null
        val retry = initialize("demo-distributor")
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(retry.result)
        // The retry stays unanswered until the main looper's clock advances by the cool off delay.
        // It then fails without sending a request or creating a controller.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DraraTix.COOL_OFF_RESPONSE_DELAY))
        assertEquals("failed", retry.result)
        assertNull(DraraTix.draraTixController)
        assertNull(lastQuery)
    }

    @Test
    fun badArgumentsAndOldAndroid() {
        assertThrows(IllegalStateException::class.java) { initialize(null) }
        assertThrows(IllegalStateException::class.java) {
            DraraTix.initialize(context, "demo-distributor", null, null)
        }

        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.KITKAT)
        try {
            // On KITKAT the failure is reported synchronously and is read here without idling. It
            // starts no cool off, so the failure time stays -1.
            assertEquals("failed", initialize("demo-distributor").result)
            assertEquals(-1L, DraraTix.lastFailureTime)
        } finally {
            // Restores the real SDK level so later tests run on a supported version.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun placementsComeFromTheConfiguration() {
        assertTrue(DraraTix.getPlacements().isEmpty())
        // Before initialization, every lookup answers with an invalid placement rather than null.
        assertTrue(DraraTix.getPlacement("rewarded") is PlacementImpl.Invalid)

        await(initialize("demo-distributor"))
        val placements = DraraTix.getPlacements()
        assertEquals(setOf("interstitial", "rewarded"), placements.map { it.name }.toSet())
        assertSame(placements.first { it.name == "rewarded" }, DraraTix.getPlacement("rewarded"))
        val unknown = DraraTix.getPlacement("banner")
        assertTrue(unknown is PlacementImpl.Invalid)
        assertEquals("banner", unknown?.name)
        assertTrue(DraraTix.getPlacement(null) is PlacementImpl.Invalid)
    }

    @Test
    fun consentIsKeptByTheController() {
        DraraTix.setConsentStatus(ConsentStatus.CONSENT_STATUS_GIVEN)
        // Consent set before initialization is not kept, since no controller exists yet to hold
        // it.
        assertEquals(ConsentStatus.CONSENT_STATUS_UNKNOWN, DraraTix.consentStatus)

        await(initialize("demo-distributor"))
        DraraTix.setConsentStatus(ConsentStatus.CONSENT_STATUS_DECLINED)
        assertEquals(ConsentStatus.CONSENT_STATUS_DECLINED, DraraTix.consentStatus)
    }

    @Test
    fun cacheAnswersFromTheControllerAndClears() {
        await(initialize("demo-distributor"))
        // The entries go straight into the controller's maps, so the reads below show that
        // DraraTix answers from that same cache.
        val cache = DraraTix.draraTixController!!.dependencies.cacheManager()
        cache.offers["offer 1"] = AdCacheEntity("offer 1")
        cache.assets["https://a/1.png"] = AssetCacheEntity("https://a/1.png")
        assertEquals(mapOf("offer 1" to AdCacheEntity("offer 1")), DraraTix.offerCacheMap)
        assertEquals(AssetCacheEntity("https://a/1.png"), runBlocking { DraraTix.getAssetCacheEntity("https://a/1.png") })

        DraraTix.clearCache()
        // clearCache finishes asynchronously, so the test polls until the offer map is empty.
        waitUntil { DraraTix.offerCacheMap.isEmpty() }
        assertTrue(DraraTix.offerCacheMap.isEmpty())
        assertNull(runBlocking { DraraTix.getAssetCacheEntity("https://a/1.png") })
    }
}
