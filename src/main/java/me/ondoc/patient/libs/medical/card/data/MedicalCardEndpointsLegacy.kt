package me.ondoc.patient.libs.medical.card.data

/** The medical card's endpoints, imported here under this name. */
typealias MedicalCardEndpointsLegacy = me.ondoc.patient.data.MedicalCardEndpoints
