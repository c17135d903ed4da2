package clinic

/**
 * The patient's second opinion request: its id, where it stands, what it offers now, and the
 * chat room with its doctor once there is one.
 */
data class OpinionDetails(
    val id: Long,
    val status: OpinionStatus,
    val actions: List<OpinionAction> = emptyList(),
    val chatRoomId: Long? = null,
) {
    enum class OpinionAction { CREATE, START, CANCEL, CHAT }

    enum class OpinionStatus { NEW, PAID, IN_PROGRESS }
}

/** A second opinion request as the health screen's widget shows it. */
data class OpinionEvent(val details: OpinionDetails)
