package me.ondoc.patient.data.models

/** What goes with an intake's action: the screen it was done from. */
class MedicationActionBodyModel(val screen: String)
