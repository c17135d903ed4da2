package identity

/** How a clinic selection names a clinic. */
sealed interface ClinicReference {
    data class ById(val id: Long) : ClinicReference
}
