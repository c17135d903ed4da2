/*
 * Action that runs the doctor search again.
 */
package app.doctor.search

internal object RetrySearch : DoctorSearchStore.Action
