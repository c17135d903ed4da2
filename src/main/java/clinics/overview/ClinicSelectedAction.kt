/*
 * Store action that asks to start booking for the given clinic.
 */
package clinics.overview

class ClinicSelectedAction(val clinicId: Long) : ClinicsOverviewStore.Action
