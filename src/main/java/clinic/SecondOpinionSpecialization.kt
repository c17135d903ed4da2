package clinic

/** A specialization with doctors who give second opinions. */
data class SecondOpinionSpecialization(val id: Long, val name: String)
