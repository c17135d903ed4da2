package clinics

/** Hears a clinic row of a search: tapped ([onClinicSelected]), or its details opened. */
interface ClinicCallbacks : ul0.ClinicListCallbacks {
    /** The clinic's details are opened: its id and name, its location (latitude, longitude, address). */
    fun openClinicDetails(clinic: Pair<Long, String?>, address: Triple<Double?, Double?, String?>) {}
}

/** A clinic row of a search, under the name the older clinic search imports. */
typealias ClinicViewHolder = ul0.ClinicListViewHolder
