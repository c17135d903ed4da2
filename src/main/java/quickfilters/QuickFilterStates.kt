package quickfilters

import doctorsearch.DoctorListMode
import me.ondoc.platform.config.DoctorSearchFilters

/** A quick filter of the doctor list and whether it is on. */
data class QuickFilterState(val filter: DoctorSearchFilters, val selected: Boolean)

/** The quick filters the config offers for the list; a list opens with none of them on. */
@Suppress("UNUSED_PARAMETER")
fun buildFilterStates(mode: DoctorListMode.Search, filters: Set<DoctorSearchFilters>): List<QuickFilterState> =
    filters.map { QuickFilterState(it, selected = false) }
