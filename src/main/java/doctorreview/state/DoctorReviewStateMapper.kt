/*
 * Builds the first shown screen state from a doctor-review destination, deriving each part from
 * whether loadedDoctorInfo and its clinic list are present. Without loaded info, every part is
 * Unloaded and the button is Disabled.
 */
package doctorreview.state

import doctors.DoctorCatalog
import lanes.toLane
import ui.CtaButtonState
import me.ondoc.patient.core.navigation.Destination

fun toScreenShown(review: Destination.DoctorReview): ClinicScreenState.ScreenShown = buildScreenShown(review)

fun buildScreenShown(doctorReview: Destination.DoctorReview): ClinicScreenState.ScreenShown =
    ClinicScreenState.ScreenShown(
        doctorClinicState = doctorReview.loadedDoctorInfo?.doctorClinics?.let { doctorClinics ->
            when (doctorClinics.isEmpty()) {
                // An empty but non-null clinic list gives Empty. A list of three gives Loaded,
                // with the first of the three clinics preselected.
                true -> ClinicSelectionState.Empty
                false -> ClinicSelectionState.Present.Loaded(
                    selectedDoctorClinic = doctorClinics.first(),
                    allDoctorClinics = doctorClinics.toLane()
                )
            }
        } ?: ClinicSelectionState.Present.Unloaded,
        doctorWithSpecializationsState = doctorReview.loadedDoctorInfo?.let { doctor ->
            DoctorCatalog.DoctorCatalogEntry.DoctorInfo(
                id = doctorReview.doctorId,
                address = doctor.address,
                name = doctor.name,
                specializations = doctor.specializations,
            )
        } ?: DoctorCatalog.DoctorCatalogEntry.Unloaded,
        ctaButtonState = doctorReview.loadedDoctorInfo?.doctorClinics?.let { CtaButtonState.Enabled } ?: CtaButtonState.Disabled,
        isBlockingLoading = false,
    )
