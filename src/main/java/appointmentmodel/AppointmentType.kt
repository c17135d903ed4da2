/*
 * Exposes eh0.AppointmentType under this package as an alias.
 */
package appointmentmodel

typealias AppointmentType = eh0.AppointmentType
