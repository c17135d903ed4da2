package shared.models

/** The campaign's clinics are the server's clinic model. */
typealias ClinicModel2 = clinic.ClinicModel2
