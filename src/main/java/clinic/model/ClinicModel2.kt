package clinic.model

/** The clinic a booking request goes to. */
typealias ClinicModel2 = me.ondoc.patient.libs.network.data.models.ClinicModel
