/*
 * Makes the place-of-appointment type, online, clinic or home, usable from domain.
 */
package domain

typealias AppointmentType = eh0.AppointmentType
