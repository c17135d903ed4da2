package app.clinic.feed

/**
 * Doctor events use a Long id, the same type as the AdapterCallbacks argument in FeedCallbacks.
 */
interface DoctorActionCallbacks {
    fun onDoctorOpened(id: Long)
    fun onDoctorFavorited(id: Long)
    fun onAppointmentClick(id: Long) {}
    /** A doctor's card tapped: the doctor is opened. */
    fun onDoctorInfoClick(id: Long) = onDoctorOpened(id)
}
