/*
 * An event that carries a clinic's data and its new selected flag.
 */
package app.clinic.select

import uistate.ClinicWithLogo

data class OnSelectionUpdate(val clinic: ClinicWithLogo.Visible.Data, val isSelected: Boolean) :
    SelectClinicsViewModel.Event
