package app.ui

import java.time.ZoneId

/**
 * Provides the [ZoneId].
 */
interface TimeZoneProvider {
    /**
     * Can be passed directly to the ZoneId-taking DateFormatter methods.
     */
    val zoneId: ZoneId

    /** The same zone, as the health view model's reducers read it. */
    fun zoneId(): ZoneId = zoneId
}
