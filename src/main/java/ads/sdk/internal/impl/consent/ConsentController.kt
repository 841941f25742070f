/*
 * Holds the current consent status, which each set call replaces in place.
 */
package ads.sdk.internal.impl.consent

import com.draratix.android.sdk.consent.ConsentStatus

internal class ConsentController(private var consentStatus: ConsentStatus) {

    fun getConsentStatus(): ConsentStatus = consentStatus

    fun setConsentStatus(consentStatus: ConsentStatus) {
        this.consentStatus = consentStatus
    }
}
