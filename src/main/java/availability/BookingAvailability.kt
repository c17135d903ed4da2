package availability

/** Whether a clinic's appointment can be booked in the app, and where it is placed. */
sealed interface BookingAvailability {
    data object Unavailable : BookingAvailability

    sealed interface Available : BookingAvailability {
        data class Online(val placementType: String, val placementId: String) : Available

        data object Offline : Available
    }
}
