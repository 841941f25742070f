/*
 * Owns one distributor's SDK state and its dependency bundle, and fills them from the ad server.
 * initialize sets the state to INITIALIZING and fetches the configuration on the IO dispatcher. On
 * success it loads the placement names into the placement controller and the shared JS version
 * into its repository, then marks the state INITIALIZED. On any failure it falls back to
 * NOT_INITIALIZED and loads nothing.
 */
package ads.sdk.internal.impl.core

import android.content.Context
import android.net.Uri

import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.core.DraraTixState
import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.utility.DraraTixLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

import org.json.JSONObject

import java.net.URL

/**
 * Holds one distributor's SDK state, loaded from the ad server by [initialize].
 */
internal class SdkController(
    val context: Context,
    private val distributorId: String,
    private val userId: String,
    consentStatus: ConsentStatus
) : CoroutineScope {

    /**
     * SupervisorJob keeps one failed child from cancelling the others, and Dispatchers.Main makes
     * work launched in this scope resume on the main thread.
     */
    override val coroutineContext = SupervisorJob() + Dispatchers.Main

    val dependencies = SdkDependencies(consentStatus)

    var state = DraraTixState.NOT_INITIALIZED
        private set

    fun getPlacement(name: String): Placement? =
        dependencies.placementController().getPlacement(name)

    /**
     * Asks the ad server (system property `draratix.server`) for the distributor's configuration.
     * Any failure, such as an unknown distributor, no server or a bad answer, gives [InitResult.Failure].
     */
    suspend fun initialize(): InitResult {
        state = DraraTixState.INITIALIZING
        // With distributor demo-distributor, user "user 1" and consent GIVEN, this builds the path
        // /distributors/demo-distributor with the query
        // userId=user%201&consent=CONSENT_STATUS_GIVEN.
        val url = Uri.parse(System.getProperty("draratix.server", "http://127.0.0.1:8080"))
            .buildUpon()
            .appendPath("distributors")
            .appendPath(distributorId)
            .appendQueryParameter("userId", userId)
            .appendQueryParameter("consent", dependencies.consentController().getConsentStatus().name)
            .build()
            .toString()
        val configuration = withContext(Dispatchers.IO) {
            try {
                val json = JSONObject(URL(url).readText())
                val placements = json.getJSONArray("placements")
                // A body that is not JSON, a missing placements array or a missing sharedJSVersion
                // throws here, and the catch turns the result into null.
                List(placements.length()) { placements.getString(it) } to json.getInt("sharedJSVersion")
            } catch (e: Exception) {
                DraraTixLog.e("Configuration request failed: $e")
                null
            }
        }
        val (placementNames, sharedJSVersion) = configuration ?: run {
            state = DraraTixState.NOT_INITIALIZED
            return InitResult.Failure
        }
        // Nothing is loaded until both values have parsed, so a failed request never leaves half a
        // configuration behind.
        dependencies.placementController().load(placementNames)
        dependencies.sharedJSRepository().version = sharedJSVersion
        state = DraraTixState.INITIALIZED
        return InitResult.Success
    }

    suspend fun clearCache() {
        dependencies.cacheManager().clear()
    }

    sealed class InitResult {
        class ControllerReplaced(val controller: SdkController) : InitResult()
        object Success : InitResult()
        object Failure : InitResult()
    }
}
