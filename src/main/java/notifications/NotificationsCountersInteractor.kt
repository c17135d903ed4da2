package notifications

import counters.NotificationsCounters
import kotlinx.coroutines.flow.StateFlow

/** The notification counters of the signed-in user, null until first fetched. */
interface NotificationsCountersInteractor {
    val countersFlow: StateFlow<NotificationsCounters?>

    /** Fetches them again; a failed fetch keeps the last ones. */
    suspend fun refreshNotificationsCounters()

    /** Fetches them and gives the result. */
    suspend fun getLatestNotificationsCounters(): Result<NotificationsCounters>

    /** Sets the unread messages' count on the counters fetched. */
    fun setUnreadCount(count: Int)
}
