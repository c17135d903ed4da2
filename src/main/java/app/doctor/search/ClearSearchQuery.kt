/*
 * Action that clears the search query in the doctor search store.
 */
package app.doctor.search

internal object ClearSearchQuery : DoctorSearchStore.Action
