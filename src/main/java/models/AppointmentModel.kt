/*
 * Makes appointments' AppointmentModel importable from the models package.
 */
package models

typealias AppointmentModel = appointments.AppointmentModel
