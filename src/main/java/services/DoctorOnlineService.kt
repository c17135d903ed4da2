package services

import money.Price

/** One of a doctor's remote services and its price. */
data class DoctorOnlineService(val serviceId: Long, val name: String, val price: Price.MoneyAmount)
