/*
 * Immutable snapshot of one booked service: type, times, names and price, plus nullable event
 * status, payment status and clinic-zone start time.
 */
package appointment.state

import domain.AppointmentType
import domain.Price

import java.time.ZonedDateTime

data class ServiceBlockState(
    val appointmentType: AppointmentType,
    val eventStatus: EventStatus?,
    val startTimeInUserTimeZone: ZonedDateTime,
    val startTimeInClinicTimeZone: ZonedDateTime?,
    val endTime: ZonedDateTime,
    val specializationName: String,
    val serviceName: String,
    val price: Price,
    val paymentStatus: PaymentStatus?,
)
