package counters

import emc.models.EmcCountersModel

/** The notification counters: the server's common ones and the EMC network's. */
data class NotificationsCounters(
    val common: CommonCounters,
    val emc: EmcCountersModel,
)

/** The server's common counters: the unread messages. */
data class CommonCounters(val unreadCount: Int = 0)
