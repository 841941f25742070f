/*
 * Consent states, sent to the ad server by enum name in the consent query parameter.
 */
package com.draratix.android.sdk.consent

enum class ConsentStatus {
    CONSENT_STATUS_UNKNOWN,
    CONSENT_STATUS_GIVEN,
    CONSENT_STATUS_DECLINED
}
