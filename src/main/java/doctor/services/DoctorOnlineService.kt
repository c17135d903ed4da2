package doctor.services

/** One of a doctor's remote services and its prices. */
typealias DoctorOnlineService = services.DoctorOnlineService
