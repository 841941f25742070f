/*
 * Creates the SdkController for a distributor, user and consent status. The interface lets the
 * creator be swapped, and the default implementation always builds a new controller and never
 * returns null.
 */
package ads.sdk.internal.impl.core

import android.content.Context

import com.draratix.android.sdk.consent.ConsentStatus

internal interface SdkControllerFactory {

    fun createController(
        context: Context,
        distributorId: String,
        userId: String,
        consentStatus: ConsentStatus
    ): SdkController?
}

internal class DefaultSdkControllerFactory : SdkControllerFactory {

    override fun createController(
        context: Context,
        distributorId: String,
        userId: String,
        consentStatus: ConsentStatus
    ): SdkController = SdkController(context, distributorId, userId, consentStatus)
}
