/*
 * Reports whether the device runs an Android version below Lollipop, API level 21.
 */
package ads.sdk.internal.impl.utility

import android.os.Build

internal object DeviceUtils {

    fun isBelowMinimumOsVersion(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
}
