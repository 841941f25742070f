/*
 * Holds the shared JS version from the configuration; SdkController.initialize sets it.
 */
package ads.sdk.internal.impl.sharedjs

/**
 * The shared JS version named by the distributor's configuration; null until it is loaded.
 */
internal class SharedJSRepository {

    var version: Int? = null
}
