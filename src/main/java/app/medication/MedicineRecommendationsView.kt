/*
 * Declares the medicine recommendations screen. It shows the recommendations model, reaction type,
 * medicament name and type, and intake states. It opens medicine details or a course, and toggles
 * the course, start/stop and recipe controls. It also takes on record, medicine and medical-record
 * action callbacks through three interfaces.
 */
package app.medication

import me.ondoc.patient.data.models.MedicamentReactionType
import me.ondoc.patient.data.models.MedicamentType
import me.ondoc.patient.data.models.MedicationIntakeState
import me.ondoc.patient.data.models.vm.MedicineRecommendationsViewModel
import garnezo.MedRecordActions
import garnezo.MedicineActions
import garnezo.RecordActions
import hr0.BaseView

interface MedicineRecommendationsView : BaseView,
                                        RecordActions,
                                        MedicineActions,
                                        MedRecordActions {

    fun showRecommendations(recommendations: MedicineRecommendationsViewModel)
    fun showReactionType(reaction: MedicamentReactionType)
    fun showMedicineDetails(medicineId: Long)
    /**
     * The id is nullable, so implementers must handle a missing medicament.
     */
    fun showMedicament(medicamentId: Long?)
    fun showMedicamentInfo(name: String?, type: MedicamentType)
    fun setCourseButtons(show: Boolean, isFinished: Boolean)
    fun setStartStopVisibility(showStart: Boolean, showStop: Boolean)
    fun setRecipeMode(isRecipe: Boolean)
    fun openMedicineCourse(medicineId: Long)
    fun showIntakeStates(states: List<MedicationIntakeState>)
}
