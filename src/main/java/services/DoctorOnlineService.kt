package services

/** One of a doctor's remote services; [price] is null when the clinic shows none. */
data class DoctorOnlineService(val serviceId: Long, val name: String, val price: Double?)
