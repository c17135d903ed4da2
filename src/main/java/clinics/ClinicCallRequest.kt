package clinics

/** The screen a clinic was called from, sent with the clinic's call statistics. */
data class ClinicCallRequest(val screen: String?)
