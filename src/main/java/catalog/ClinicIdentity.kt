package catalog

/** How a clinic is known: by its id. */
sealed interface ClinicIdentity {
    data class Id(val id: Long) : ClinicIdentity
}
