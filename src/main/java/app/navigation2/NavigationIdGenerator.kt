/*
 * Holds one process-wide counter for navigation IDs, checked on first use against the start
 * screen's ID.
 */
package app.navigation2

import java.util.concurrent.atomic.AtomicLong

object NavigationIdGenerator {
    val nextNavigationId = AtomicLong()

    init {
        check(nextNavigationId.get() > START_SCREEN_NAVIGATION_ID) { "First navigation ID must be greater than [START_SCREEN_NAVIGATION_ID]" }
    }
}
