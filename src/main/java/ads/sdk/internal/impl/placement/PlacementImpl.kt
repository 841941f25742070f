/*
 * Gives a placement its name. The Invalid subclass marks a name that has no configured placement,
 * and create turns a null name into the empty string.
 */
package ads.sdk.internal.impl.placement

import com.draratix.android.sdk.placement.Placement

internal open class PlacementImpl(override val name: String) : Placement {

    /**
     * Stands in for a placement that is not in the configuration; a null name is carried as "".
     */
    class Invalid(name: String) : PlacementImpl(name) {
        companion object {
            fun create(name: String?): Invalid = Invalid(name.orEmpty())
        }
    }
}
