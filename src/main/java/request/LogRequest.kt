package request

/**
 * A request for device logs as it arrives, before its fields are checked: ids and the from/to
 * bounds are text and may be missing.
 */
data class LogRequest(
    val requestId: String?,
    val deviceId: String?,
    val from: String?,
    val to: String?
)
