package appointment.state

import eh0.AppointmentType
import appointment.Price

import java.time.ZonedDateTime

/**
 * The clinic-zone start, event status and payment status may be null; the user-zone start never
 * is.
 */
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
