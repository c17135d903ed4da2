/*
 * Tells whether a card shows a clinic, a doctor, both, or nothing. A when over it must cover
 * Hidden and all three selections.
 */
package app.card.action

import uikit.CardItem.Content.Clinic as ClinicInfo
import doctors.DoctorCatalog.DoctorCatalogEntry.DoctorInfo

sealed class ClinicSelectionState {
    /**
     * This nested level lets code handle any visible selection apart from Hidden.
     */
    sealed class ClinicSelection : ClinicSelectionState() {
        data class Clinic(val clinic: ClinicInfo) : ClinicSelection()

        data class Doctor(val doctor: DoctorInfo) : ClinicSelection()

        data class ClinicAndDoctor(
                val clinic: ClinicInfo,
                val doctor: DoctorInfo
        ) : ClinicSelection()
    }

    data object Hidden : ClinicSelectionState()
}
