package entities

/** The clinic a selection lists (the booking's clinic, with its address and city). */
typealias ClinicModel2 = xi0.Clinic
