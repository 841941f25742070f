/*
 * Builds one placement controller, consent controller, cache manager and shared JS repository for
 * each SDK controller, and returns the same instances on every call. Whatever initialize loads is
 * therefore what later lookups, consent changes and cache reads see.
 */
package ads.sdk.internal.impl.core

import ads.sdk.internal.impl.cache.CacheManager
import ads.sdk.internal.impl.consent.ConsentController
import ads.sdk.internal.impl.placement.PlacementController
import ads.sdk.internal.impl.sharedjs.SharedJSRepository

import com.draratix.android.sdk.consent.ConsentStatus

internal class SdkDependencies(consentStatus: ConsentStatus) {

    private val placementController = PlacementController()
    private val consentController = ConsentController(consentStatus)
    private val cacheManager = CacheManager()
    private val sharedJSRepository = SharedJSRepository()

    fun placementController(): PlacementController = placementController

    fun consentController(): ConsentController = consentController

    fun cacheManager(): CacheManager = cacheManager

    fun sharedJSRepository(): SharedJSRepository = sharedJSRepository
}
