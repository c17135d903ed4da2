/*
 * Gives appointments.AppointmentModel a name in this package.
 */
package appointment

typealias AppointmentModel = appointments.AppointmentModel
