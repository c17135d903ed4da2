/*
 * Action that resets the doctor search filters; unlike the other single actions here, it is not
 * internal.
 */
package app.doctor.search

object ResetFilters : DoctorSearchStore.Action
