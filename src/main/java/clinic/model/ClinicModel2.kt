package clinic.model

/** The clinic a booking request goes to: the clinic the found doctors' lookups give. */
typealias ClinicModel2 = clinic.ClinicModel2
