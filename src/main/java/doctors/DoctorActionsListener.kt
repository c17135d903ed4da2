package doctors

/** A screen that follows a doctor's sharing requests. */
interface DoctorActionsListener {
    fun onResetSharing(doctorId: Long)

    fun onRequestStateChanged(isInProgress: Boolean, error: Throwable?)

    fun openSharingSettings(sharingId: Long)
}
