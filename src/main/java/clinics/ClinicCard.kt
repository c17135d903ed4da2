package clinics

import catalog.ClinicIdentity

/** A clinic as the cards show it: its name, address, schedule and logo. */
sealed interface ClinicCard {
    sealed interface Details : ClinicCard {
        data class Clinic(
            val id: ClinicIdentity,
            val address: String,
            val schedule: String?,
            val name: Name,
            val logo: String? = null,
        ) : Details
    }

    sealed interface Name {
        data class Text(val text: String) : Name
    }
}
