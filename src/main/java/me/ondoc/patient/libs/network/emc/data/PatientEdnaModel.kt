package me.ondoc.patient.libs.network.emc.data

/** The patient as the third-party chat knows them. */
class PatientEdnaModel
