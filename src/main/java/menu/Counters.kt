package menu

import emc.models.EmcCountersHealthStrategyModel
import emc.models.EmcCountersModel
import garnezo.MedicalCardCounters

/**
 * What the server counts for the signed-in user: unread, new and pending things per section
 * (api/v2/counters). A count the answer leaves out is 0.
 */
data class Counters(
    val healthCount: Int = 0,
    val userCounters: UserCounters = UserCounters(),
    val emcCounters: EmcCountersModel = EmcCountersModel(0, 0, 0, EmcCountersHealthStrategyModel(false, 0, 0), false, false),
    val bottomCounters: BottomCounters = BottomCounters(),
    val drawerCounters: DrawerCounters = DrawerCounters(),
) {
    /** The settings screen's two counters: the family section's and the feedback's. */
    val counters: Pair<Int, Int>
        get() = userCounters.settingsCount to userCounters.settingsSecondaryCount
}

data class UserCounters(
    val medicalCard: MedicalCardCounters = MedicalCardCounters(),
    val unreadMessagesCount: Int = 0,
    val eventsCount: Int = 0,
    val finances: Count = Count(),
    val settingsCount: Int = 0,
    val settingsSecondaryCount: Int = 0,
    val analyzesOrdersCount: Int = 0,
    val documentsCount: Int = 0,
    val services: Count = Count(),
)

data class Count(val count: Int = 0)

/** Whether anything the bottom bar reaches is unread. */
data class BottomCounters(val hasUnread: Boolean = false)

data class DrawerCounters(
    val hasUnsignedContracts: Boolean = false,
    val activeConsultantsCount: Int = 0,
    val unreadMessages: Count = Count(),
)
