package app.catalog.card

import catalog.ClinicIdentity

/** A catalog card of a clinic: its id, logo, address and title. */
object CatalogCard {
    object Info {
        data class Clinic(
            val id: ClinicIdentity.Id,
            val logoUrl: String? = null,
            val address: String? = null,
            val name: Title.Name,
        ) {
            val clinicId: Long get() = id.id
        }
    }

    object Title {
        /** The title's [text] over at most [maxLines] lines. */
        data class Name(val text: String, val maxLines: Int)
    }
}
