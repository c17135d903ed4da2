package clinic

/** A clinic a found doctor sees patients in. */
typealias ClinicModel = me.ondoc.patient.libs.network.data.models.ClinicModel
