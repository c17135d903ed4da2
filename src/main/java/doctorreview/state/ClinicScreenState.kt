/*
 * Models the review screen: Initial before any data, then ScreenShown with the clinic choice,
 * doctor details, button state and a blocking-loading flag.
 */
package doctorreview.state

import doctors.DoctorCatalog
import ui.CtaButtonState

sealed class ClinicScreenState {

    object Initial : ClinicScreenState()

    data class ScreenShown(
        val doctorClinicState: ClinicSelectionState,
        val doctorWithSpecializationsState: DoctorCatalog,
        val ctaButtonState: CtaButtonState,
        val isBlockingLoading: Boolean,
    ) : ClinicScreenState()
}
