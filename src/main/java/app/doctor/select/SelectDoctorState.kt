/*
 * Holds the doctors shown and whether loading blocks the screen.
 */
package app.doctor.select

import doctors.DoctorCatalog

internal data class SelectDoctorState(
    val doctors: List<DoctorCatalog.DoctorCatalogEntry.DoctorInfo>,
    val isBlockingLoading: Boolean,
)
