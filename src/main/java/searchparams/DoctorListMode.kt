package searchparams

import doctordomain.AppointmentType

/**
 * Where a doctor list comes from, as the doctor filter's states are built for it
 * (app.doctor.schedule.buildFilterStates): which appointment types it offers and which one it
 * selects first. No screen of the app opens a list with one of these sources yet.
 */
sealed interface DoctorListMode {
    sealed interface Source : DoctorListMode {
        /** A list of the catalog. */
        sealed interface Catalog : Source {
            /** The catalog's doctors of one appointment [type]. */
            data class Typed(val type: AppointmentType) : Catalog

            /** The catalog's doctors found by a query. */
            class Query : Catalog

            /** Every doctor of the catalog. */
            data object All : Catalog

            /** The catalog's doctors of a specialty. */
            class Specialty : Catalog

            /** The catalog's doctors of a clinic. */
            class Clinic : Catalog
        }

        /** A list with no source of its own. */
        class Default : Source

        /** A list preset to the [appointmentTypes] named (by their config filter names). */
        data class Preset(val appointmentTypes: List<String>) : Source

        /** A list narrowed to some appointment types. */
        sealed interface Restricted : Source {
            data object AllTypes : Restricted
            data object VisitOnly : Restricted
            data object VideoOnly : Restricted
        }
    }
}
