/*
 * Holds the single active SdkController and forwards placement, consent, cache and shared-script
 * queries to its dependencies, returning fallback values when there is no controller. initialize
 * checks the OS version and ids, cancels coroutines still running in its supervisor scope, stores
 * the listener and runs initializeHyprController on the main dispatcher. That routine reports
 * failure if a failure was recorded less than 15 seconds earlier. Otherwise it builds a controller
 * through the factory and keeps it, or the replacement it returns, on success; on failure it
 * clears the controller and records the time. Listener callbacks run on the main dispatcher.
 */
package com.draratix.android.sdk.core

import ads.sdk.internal.impl.core.DefaultSdkControllerFactory
import ads.sdk.internal.impl.core.SdkController
import ads.sdk.internal.impl.core.SdkControllerFactory
import ads.sdk.internal.impl.placement.PlacementImpl
import ads.sdk.internal.impl.utility.DeviceUtils

import android.content.Context

import com.draratix.android.sdk.api.data.AdCacheEntity
import com.draratix.android.sdk.api.data.AssetCacheEntity
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.utility.DraraTixLog

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The main entry point for the SDK. Use this object to initialize the SDK, check or set
 * consent, get [Placement]s, etc.
 */
object DraraTix : DraraTixIf {

    /**
     * After a failed initialization, new attempts are refused for this many milliseconds, as
     * checked by isInCooloffPeriod.
     */
    const val COOL_OFF_DELAY = 15000L // 15 seconds
    /**
     * Pause before reporting a refusal during the cool-off.
     */
    const val COOL_OFF_RESPONSE_DELAY = 1000L // 1 second

    /**
     * A SupervisorJob keeps one failing child from cancelling the whole scope, so the scope stays
     * usable after cancelChildren in initialize.
     */
    internal val job: CompletableJob = SupervisorJob()
    internal val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * -1 means no failure is recorded: now minus -1 is far above COOL_OFF_DELAY, so no cool-off
     * applies.
     */
    internal var lastFailureTime: Long = -1

    internal var draraTixController: SdkController? = null

    internal var factory: SdkControllerFactory = DefaultSdkControllerFactory()

    internal var initializationListener: DraraTixIf.DraraTixInitializationListener? = null

    override val initializationState: DraraTixState
        get() = draraTixController?.state ?: DraraTixState.NOT_INITIALIZED

    /**
     * A null name, a missing controller or a null lookup result all fall through to an invalid
     * placement created with the same name.
     */
    override fun getPlacement(placementName: String?): Placement? =
        placementName?.let { draraTixController?.getPlacement(it) }
            ?: PlacementImpl.Invalid.create(placementName)

    /**
     * Empty set until a controller exists.
     */
    override fun getPlacements(): Set<Placement> =
        draraTixController?.dependencies?.placementController()?.getPlacements() ?: setOf()

    override fun setConsentStatus(consentStatus: ConsentStatus) {
        // Ignored when there is no controller.
        draraTixController?.dependencies?.consentController()?.setConsentStatus(consentStatus)
    }

    internal val consentStatus: ConsentStatus
        get() = draraTixController?.dependencies?.consentController()?.getConsentStatus()
            ?: ConsentStatus.CONSENT_STATUS_UNKNOWN

    /**
     * The offers currently held in the cache, or an empty map if the SDK has not been initialized.
     */
    internal val offerCacheMap: Map<String, AdCacheEntity>
        get() = draraTixController?.dependencies?.cacheManager()?.getOfferCacheMap() ?: emptyMap()

    internal suspend fun getAssetCacheEntity(mediaAssetURL: String): AssetCacheEntity? =
        draraTixController?.dependencies?.cacheManager()?.getAssetCacheEntity(mediaAssetURL)

    internal val sharedJSVersion: Int?
        get() = draraTixController?.dependencies?.sharedJSRepository()?.version

    override fun initialize(
        context: Context,
        distributorId: String?,
        userId: String?,
        consentStatus: ConsentStatus,
        listener: DraraTixIf.DraraTixInitializationListener?
    ) {

        // Below the minimum OS version the listener is told synchronously and nothing is launched.
        if (DeviceUtils.isBelowMinimumOsVersion()) {
            DraraTixLog.e("DraraTix requires Android OS version 5.0 or newer. SDK disabled.")
            listener?.initializationFailed()
            return
        }

        // Unsuccessful calls result in a crash. distributorId and userId should be non-null.
        checkNotNull(userId) { "userId must be non-null." }
        // checkNotNull throws IllegalStateException on null; after these checks both ids are
        // smart-cast to String.
        checkNotNull(distributorId) { "distributorId must be non-null." }

        // Cancels coroutines still running in the scope, such as an earlier initialization, before
        // launching this one.
        job.cancelChildren()
        scope.launch {
            // The listener is stored inside the coroutine, so it is replaced only when this launch
            // runs.
            initializationListener = listener
            initializeHyprController(context, distributorId, userId, consentStatus)
        }
    }

    override fun initialize(
        context: Context,
        distributorId: String?,
        userId: String?,
        listener: DraraTixIf.DraraTixInitializationListener?
    ) {
        initialize(context, distributorId, userId, ConsentStatus.CONSENT_STATUS_UNKNOWN, listener)
    }

    /**
     * Initializes the [draraTixController] and records any initialization failures as needed for the
     * cool off.
     *
     * @param context passed in to the initialize function
     * @param distributorId passed in to the initialize function.
     * @param userId passed in to the initialize function.
     * @param consentStatus passed in to the initialize function.
     */
    suspend fun initializeHyprController(
        context: Context,
        distributorId: String,
        userId: String,
        consentStatus: ConsentStatus
    ) {
        withContext(Dispatchers.Main) {
            // Example: a failure at time T, then a call at T+10000 gives 10000 < 15000, so the
            // call is refused; at T+15000 it proceeds.
            if (isInCooloffPeriod()) {
                delay(COOL_OFF_RESPONSE_DELAY) // Give a cool off response time.
                DraraTixLog.i(
                    "DraraTix Initialization Failed recently, please wait before trying again."
                )
                initializationListener?.initializationFailed()
            } else {
                // The property is set before initialize suspends, so the accessors already see the
                // new controller meanwhile.
                draraTixController = factory
                    .createController(context.applicationContext, distributorId, userId, consentStatus)
                // A local copy gives a stable non-null value for the when below.
                val draraTixController = draraTixController ?: return@withContext

                when (val initResult = draraTixController.initialize()) {
                    is SdkController.InitResult.ControllerReplaced -> {
                        // The replacement controller returned by initialize is kept instead of the
                        // one just built.
                        this@DraraTix.draraTixController = initResult.controller
                        lastFailureTime = -1L
                        initializationListener?.initializationComplete()
                    }
                    is SdkController.InitResult.Success -> {
                        this@DraraTix.draraTixController = draraTixController
                        lastFailureTime = -1L
                        initializationListener?.initializationComplete()
                    }
                    is SdkController.InitResult.Failure -> {
                        this@DraraTix.draraTixController = null
                        initializationListener?.initializationFailed()
                        // Recording the time starts the cool-off for the next call.
                        lastFailureTime = System.currentTimeMillis()
                    }
                }
            }
        }
    }

    internal fun isInCooloffPeriod(): Boolean {
        val now = System.currentTimeMillis()
        // The difference is in milliseconds from wall-clock time.
        return ((now - lastFailureTime) < COOL_OFF_DELAY)
    }

    internal fun clearCache() {
        // Does nothing when there is no controller.
        val draraTixController = draraTixController ?: return
        // Clearing is launched through the controller on the IO dispatcher, so this call returns
        // without waiting.
        draraTixController.launch(Dispatchers.IO) {
            draraTixController.clearCache()
        }
    }
}
