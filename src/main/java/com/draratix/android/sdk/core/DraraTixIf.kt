/*
 * Public contract of the SDK entry point. Apps read the initialization state, look up placements,
 * set consent and start initialization with or without an explicit consent status, and they learn
 * the outcome through the listener. The tests show a null placement name answering with an invalid
 * placement, and the overload without consent keeping CONSENT_STATUS_UNKNOWN.
 */
package com.draratix.android.sdk.core

import android.content.Context

import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.placement.Placement

interface DraraTixIf {

    val initializationState: DraraTixState

    fun getPlacement(placementName: String?): Placement?

    fun getPlacements(): Set<Placement>

    fun setConsentStatus(consentStatus: ConsentStatus)

    fun initialize(
        context: Context,
        distributorId: String?,
        userId: String?,
        consentStatus: ConsentStatus,
        listener: DraraTixInitializationListener?
    )

    fun initialize(
        context: Context,
        distributorId: String?,
        userId: String?,
        listener: DraraTixInitializationListener?
    )

    interface DraraTixInitializationListener {
        fun initializationComplete()

        fun initializationFailed()
    }
}
