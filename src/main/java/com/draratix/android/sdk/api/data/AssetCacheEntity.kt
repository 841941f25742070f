/*
 * Cache record for a media asset, compared by its URL.
 */
package com.draratix.android.sdk.api.data

data class AssetCacheEntity(val mediaAssetURL: String)
