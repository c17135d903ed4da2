package app.ui

/**
 * An event to add to the user's calendar: begin and end in epoch milliseconds, and each optional
 * field either absent or given.
 */
data class CalendarData(
    val beginTime: Long,
    val endTime: Long,
    val title: TitleOption = TitleOption.NoTitle,
    val description: DescriptionOption = DescriptionOption.NoDescription,
    val reminders: ReminderOption = ReminderOption.NoReminders,
    val location: LocationOption = LocationOption.NoLocation,
    val availability: AvailabilityOption = AvailabilityOption.NoAvailability,
) {

    sealed interface TitleOption {
        object NoTitle : TitleOption
        data class CustomTitle(val value: String) : TitleOption
    }

    sealed interface DescriptionOption {
        object NoDescription : DescriptionOption
        data class CustomDescription(val value: String) : DescriptionOption
    }

    /** [CustomReminders.value] lists the allowed reminder methods, comma-separated, e.g. "0,1". */
    sealed interface ReminderOption {
        object NoReminders : ReminderOption
        data class CustomReminders(val value: String) : ReminderOption
    }

    sealed interface LocationOption {
        object NoLocation : LocationOption
        data class CustomLocation(val value: String) : LocationOption
    }

    /** [CustomAvailability.value] is one of CalendarContract.Events.AVAILABILITY_*. */
    sealed interface AvailabilityOption {
        object NoAvailability : AvailabilityOption
        data class CustomAvailability(val value: Int) : AvailabilityOption
    }
}
