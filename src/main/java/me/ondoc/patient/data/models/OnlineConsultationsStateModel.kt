package me.ondoc.patient.data.models

/** Whether the patient's doctors-online queue and second opinion consultation are going on. */
class OnlineConsultationsStateModel(
    val isSelroTixActive: Boolean = false,
    val isDrabeBexActive: Boolean = false,
)
