/*
 * Initialization stages: the state moves to INITIALIZING and then to INITIALIZED, or falls back to
 * NOT_INITIALIZED on failure.
 */
package com.draratix.android.sdk.core

enum class DraraTixState {
    NOT_INITIALIZED,
    INITIALIZING,
    INITIALIZED
}
