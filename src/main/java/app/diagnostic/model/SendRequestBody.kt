package app.diagnostic.model

/** A diagnostic request: the window (ISO date-times with offset) and what else the patient gives. */
data class SendRequestBody(
    val comment: String?,
    val startTime: String,
    val endTime: String,
    val serviceId: Long?,
    val directionId: Long?,
    val phone: String?,
    val email: String?,
    val doctorId: Long?,
)
