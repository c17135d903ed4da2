package dz

/** The clinic profile's contacts: the call it offers, its title and its address. */
data class ContactSectionState(
    val callAction: CallAction,
    val title: String?,
    val address: Address?,
)

/** Whether the clinic can be called, and on which phone. */
sealed interface CallAction {
    data object NoCall : CallAction

    data class PhoneCall(val phone: String) : CallAction
}

/** The address's text, the working hours shown under it and its place on the map. */
data class Address(
    val text: String?,
    val workTime: WorkTime,
    val coordinates: Pair<Double, Double>?,
)

/** What the line under the address shows: nothing, the working hours or the metro stations. */
sealed interface WorkTime {
    data object WorkTimeNone : WorkTime
}

data class WorkTimeText(val text: String) : WorkTime

data class WorkTimeSubway(val stations: List<String>) : WorkTime
