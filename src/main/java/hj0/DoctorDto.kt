package hj0

/** A doctor the time step offers, imported here under this package. */
typealias DoctorDto = schedule.DoctorDto
