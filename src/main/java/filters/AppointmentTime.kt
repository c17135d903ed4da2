/*
 * Gives the doctor-search time-of-day model a name in the filters package.
 */
package filters

typealias AppointmentTime = doctorsearch.model.AppointmentTime
