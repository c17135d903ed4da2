/*
 * Builds the initial clinic search state and provides list helpers for the clinic selection
 * screen. These helpers filter clinics by a name prefix, read the query text out of the search bar
 * status, and keep only the clinics in cities that already have a selection. The public entry
 * points delegate to private functions.
 */
package app.clinic.select

import me.ondoc.patient.core.navigation.Destination
import uistate.BookingStatus
import uistate.ClinicWithLogo
import uistate.CtaButtonState

/**
 * Ten placeholder entries are created in the Loading state, none of them selected, so the list
 * shows while real data loads.
 */
internal val defaultClinics = List(10) { ClinicWithSelection(ClinicWithLogo.Visible.Loading, false) }

internal fun initialState(mode: Destination.SelectClinics.Branches) = buildState(mode)

internal fun searchClinics(clinics: List<InternalClinic>, searchQuery: String): List<InternalClinic> =
    filterByQuery(clinics, searchQuery)

internal fun getQueryText(status: BookingStatus): String = extractQuery(status)

internal fun keepSelectedCities(clinics: List<InternalClinic>): List<InternalClinic> =
    keepClinicsInSelectedCities(clinics)

/**
 * In Multiple mode the search bar starts filled with an empty, inactive query, and in Single mode
 * it starts Empty.
 */
private fun buildState(mode: Destination.SelectClinics.Branches) = SearchClinicState(
    canCleanSelection = false,
    searchBarState = when (mode) {
        is Destination.SelectClinics.Branches.Multiple -> BookingStatus.Filled(query = "", isActive = false)
        is Destination.SelectClinics.Branches.Single -> BookingStatus.Empty
    },
    listState = SearchClinicListState.ListShown(defaultClinics),
    applyButtonState = CtaButtonState.StatusNone
)

// Queries shorter than two characters keep every clinic
private fun filterByQuery(clinics: List<InternalClinic>, searchQuery: String): List<InternalClinic> =
    clinics.filter { (clinic, _) ->
        val query = searchQuery.trim()
        // The query is trimmed first, so " ab " becomes "ab" and matches a clinic named "Abbey",
        // ignoring case. Once the query has two or more characters, every clinic must hold Data,
        // or the cast fails.
        if (query.isBlank() || query.length < 2) {
            true
        } else {
            (clinic.clinic as ClinicWithLogo.Visible.Data).name.startsWith(query, ignoreCase = true)
        }
    }

private fun extractQuery(status: BookingStatus): String = when(status) {
    BookingStatus.Empty -> ""
    is BookingStatus.Filled -> status.query
}

// Keeps the clinics of cities that have a selected clinic, or all clinics when nothing is selected
private fun keepClinicsInSelectedCities(clinics: List<InternalClinic>): List<InternalClinic> {
    // For example, if the selected clinics are in cities 1 and 3, the set is {1, 3} and only the
    // clinics of those cities are kept.
    val selectedCities = clinics.asSequence()
        .filter { isSelectedClinic(it) }
        .map { getCityId(it) }
        .toSet()

    return if (selectedCities.isNotEmpty()) {
        clinics.filter { it.cityId in selectedCities }
    } else {
        clinics
    }
}

private fun isSelectedClinic(internalClinics: InternalClinic): Boolean = internalClinics.clinic.selected

private fun getCityId(internalClinics: InternalClinic): Long = internalClinics.cityId
