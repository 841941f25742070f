/*
 * Maps placement names from the configuration to placement objects. load replaces the whole map,
 * and a lookup returns null for any name the map does not contain.
 */
package ads.sdk.internal.impl.placement

import com.draratix.android.sdk.placement.Placement

/**
 * The placements named by the distributor's configuration.
 */
internal class PlacementController {

    private var placements: Map<String, Placement> = emptyMap()

    fun getPlacements(): Set<Placement> = placements.values.toSet()

    fun getPlacement(name: String): Placement? = placements[name]

    fun load(names: List<String>) {
        placements = names.associateWith { PlacementImpl(it) }
    }
}
