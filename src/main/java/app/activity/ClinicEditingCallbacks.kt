package app.activity

/** A screen that edits or picks a clinic: the hosted screen's Google API client is let go. */
interface ClinicEditingCallbacks {
    fun disconnectApi() {}

    /** The hosted screen loads its content again. */
    fun onRefresh() {}

    /** The patient's clinics changed: the hosted screen takes them again. */
    fun onClinicSelectionChanged() {}

    /** A clinic was added or edited: the hosted screen is told. */
    fun onClinicEditingFinished() {}

    /** The hosted screen tries again what failed. */
    fun onRetry() {}
}
