/*
 * Pairs a visible clinic item with whether it is selected.
 */
package app.clinic.select

import uistate.ClinicWithLogo

internal data class ClinicWithSelection(val clinic: ClinicWithLogo.Visible, val selected: Boolean)
