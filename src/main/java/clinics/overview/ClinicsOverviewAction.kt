package clinics.overview

import core.R as CoreR

/** What the clinics overview's action dialog offers, with each one's title. */
enum class ClinicsOverviewAction(val titleRes: Int) {
    CONNECT(CoreR.string.clinics_overview_connect),
    ADD(CoreR.string.add_clinic),
    SEARCH(CoreR.string.search_clinics),
}
