package me.ondoc.patient.libs.network.clinic.data

/** The clinics' endpoints the facade hands out. */
typealias ClinicEndpoints = LegacyClinicsEndpoints
