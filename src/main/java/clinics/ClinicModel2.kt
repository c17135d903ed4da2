/*
 * Lets code in the clinics package use clinic.ClinicModel2 without an import.
 */
package clinics

typealias ClinicModel2 = clinic.ClinicModel2
