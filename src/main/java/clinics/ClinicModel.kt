package clinics

/** The clinic's profile model, imported here under this package. */
typealias ClinicModel = me.ondoc.patient.libs.network.data.models.ClinicModel
