/*
 * Action that opens the filter controls of the doctor search.
 */
package app.doctor.search

internal object OpenFilters : DoctorSearchStore.Action
