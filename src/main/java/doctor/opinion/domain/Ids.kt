package doctor.opinion.domain

/** Ids as the second opinion's use cases name them. */
typealias ClinicGroupId = Long
typealias ServiceId = Long
typealias SpecializationId = Long
