/*
 * Declares what a medication time screen can show: a period label, progress, medication rows or an
 * empty state, intake counts, and whether adding is enabled.
 */
package app.medication

import me.ondoc.patient.data.models.vm.MedicationTimeViewModel
import presentation.ViewState

interface MedicationTimeView : ViewState {
    fun setPeriodLabel(period: String, isNextPeriod: Boolean = false)
    fun showProgress()
    fun showMedications(medications: List<MedicationTimeViewModel>)
    fun showEmptyState()
    fun showIntakeCount(count: Int, date: String)
    fun setAddEnabled(canAdd: Boolean)
}
