/*
 * Cache record for an offer, compared by its offer id.
 */
package com.draratix.android.sdk.api.data

data class AdCacheEntity(val offerId: String)
