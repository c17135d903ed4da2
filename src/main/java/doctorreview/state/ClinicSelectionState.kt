/*
 * Clinic choice has three forms: Empty when the doctor has no clinics, Unloaded while the list is
 * unknown, and Loaded with a selected clinic and the full list.
 */
package doctorreview.state

import doctors.DoctorClinic
import lanes.Lane

sealed class ClinicSelectionState {

    object Empty : ClinicSelectionState()

    sealed class Present : ClinicSelectionState() {

        object Unloaded : Present()

        data class Loaded(
            val selectedDoctorClinic: DoctorClinic,
            val allDoctorClinics: Lane<DoctorClinic>,
        ) : Present() {

            val hasMultipleClinics: Boolean
                get() = allDoctorClinics.size > 1
        }
    }
}
