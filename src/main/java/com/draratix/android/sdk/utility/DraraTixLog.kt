/*
 * Sends info and error messages to the Android log under one fixed tag.
 */
package com.draratix.android.sdk.utility

import android.util.Log

internal object DraraTixLog {

    private const val TAG = "DraraTix"

    fun i(message: String) {
        Log.i(TAG, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
