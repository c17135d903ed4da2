package clinic

/** A doctor as the server names one: with the feed's entries, the name, photo and specializations. */
data class Doctor(
    val id: Long,
    val lastName: String? = null,
    val firstName: String? = null,
    val middleName: String? = null,
    val photoPath: String? = null,
    val photoVersion: Long? = null,
    val specializations: List<Specialization>? = null,
) {
    fun lastName() = lastName
    fun firstName() = firstName
    fun middleName() = middleName
    fun photoPath() = photoPath
    fun photoVersion() = photoVersion
    fun specializations(): List<Specialization> = specializations.orEmpty()

    data class Specialization(val name: String?) {
        fun name() = name.orEmpty()
    }
}
