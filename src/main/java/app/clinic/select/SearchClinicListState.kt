/*
 * Models the clinic list area as shown items, a no-results placeholder, or an error placeholder.
 */
package app.clinic.select

internal sealed interface SearchClinicListState {

    data class ListShown(val clinicWithSelection : List<ClinicWithSelection>) : SearchClinicListState

    data object NoResultsPlaceHolder : SearchClinicListState

    data object ErrorPlaceHolder : SearchClinicListState
}
