package services

import money.Price

/** One of a doctor's remote services and its price. */
data class DoctorOnlineService(val serviceId: Long, val name: String, val price: Price.MoneyAmount) {
    /** The remote service's own id: the service's. */
    val id: Long get() = serviceId

    /** The service the remote one gives. */
    val service: Service get() = Service(serviceId, "ONLINE")

    // One price for every kind of appointment, also for the standard service.
    val telemedPrice: Price.MoneyAmount get() = price
    val clinicPrice: Price.MoneyAmount get() = price
    val homePrice: Price.MoneyAmount get() = price
    val standardServicePrice: Price.MoneyAmount get() = price

    data class Service(val id: Long, val type: String)
}
