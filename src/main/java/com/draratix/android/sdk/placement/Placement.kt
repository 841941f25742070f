/*
 * A placement known to the app only by its name.
 */
package com.draratix.android.sdk.placement

interface Placement {
    val name: String
}
