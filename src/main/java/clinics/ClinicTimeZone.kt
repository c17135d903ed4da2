/*
 * Lets code in the clinics package use clinic.ClinicTimeZone by this package's name.
 */
package clinics

typealias ClinicTimeZone = clinic.ClinicTimeZone
