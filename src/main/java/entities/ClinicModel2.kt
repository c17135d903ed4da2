package entities

/** The clinic a selection lists, as the clinic selection names it under this package. */
typealias ClinicModel2 = clinic.ClinicModel2
