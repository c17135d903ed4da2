package entities

/** A specialization to choose: its [name] and the full address of its [iconUrl], if it has one. */
data class OpinionSpecializationItem(val id: Long, val name: String, val iconUrl: String?)
