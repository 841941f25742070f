/*
 * Keeps offer entries keyed by offer id and asset entries keyed by media asset URL; callers write
 * straight into the public maps, and clear empties both.
 */
package ads.sdk.internal.impl.cache

import com.draratix.android.sdk.api.data.AdCacheEntity
import com.draratix.android.sdk.api.data.AssetCacheEntity

import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory cache of offers (by offer id) and assets (by URL). Concurrent maps, as clearing runs
 * on the IO dispatcher while reads come from the main thread.
 */
internal class CacheManager {

    val offers = ConcurrentHashMap<String, AdCacheEntity>()
    val assets = ConcurrentHashMap<String, AssetCacheEntity>()

    /**
     * Returns a copy, so a later clear does not empty a map the caller already holds.
     */
    fun getOfferCacheMap(): Map<String, AdCacheEntity> = offers.toMap()

    suspend fun getAssetCacheEntity(mediaAssetURL: String): AssetCacheEntity? = assets[mediaAssetURL]

    fun clear() {
        offers.clear()
        assets.clear()
    }
}
