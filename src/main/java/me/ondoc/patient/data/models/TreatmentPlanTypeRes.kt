package me.ondoc.patient.data.models

import me.ondoc.data.models.TreatmentPlanType

/** The kind's name, as the plan's edit screen shows it in its type field. */
fun TreatmentPlanType.getTypeFieldNameRes(): Int = when (this) {
    TreatmentPlanType.CONSULTATION -> R.string.treatment_plan_type_consultation
    TreatmentPlanType.DIAGNOSTICS -> R.string.treatment_plan_type_diagnostics
    TreatmentPlanType.HOSPITALIZATION -> R.string.treatment_plan_type_hospitalization
    TreatmentPlanType.REHABILITATION -> R.string.treatment_plan_type_rehabilitation
}

/** The hint of the name field: what the plan of this kind names (a specialization, a direction, a title). */
fun TreatmentPlanType.getNameFieldRes(): Int = when (this) {
    TreatmentPlanType.CONSULTATION -> R.string.treatment_plan_name_specialization
    TreatmentPlanType.DIAGNOSTICS -> R.string.treatment_plan_name_direction
    else -> R.string.treatment_plan_name_title
}
