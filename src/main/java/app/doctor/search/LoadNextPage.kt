/*
 * Action asking the doctor search store to fetch the next page of results.
 */
package app.doctor.search

internal object LoadNextPage : DoctorSearchStore.Action
