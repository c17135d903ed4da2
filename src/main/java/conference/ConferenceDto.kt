package conference

/** An event's video chat as the server has it: a consultation, or a group conference with [url]. */
data class ConferenceDto(
    val id: Long,
    val eventId: Long,
    val url: String? = null,
    val isConference: Boolean = false,
)
