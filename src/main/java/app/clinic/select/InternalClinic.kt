/*
 * Adds a clinic's city id to its selection, so the list can be filtered by city.
 */
package app.clinic.select

internal data class InternalClinic(
    val clinic: ClinicWithSelection,
    val cityId: Long
)
