/*
 * Gives the appointments package's AppointmentModel a second name inside app.appointments.
 */
package app.appointments

typealias AppointmentModel = appointments.AppointmentModel
