package treatmentplans

import me.ondoc.patient.data.models.vm.ZenreVoViewModel
import mvp.ListView

/** A list of treatment plans, which opens a plan's details. */
interface TreatmentPlanCallbacks : ListView<ZenreVoViewModel> {
    fun openTreatmentPlanDetails(treatmentPlanId: Long, medRecordId: Long)
}
