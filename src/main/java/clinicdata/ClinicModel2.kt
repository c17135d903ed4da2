/*
 * Lets clinicdata code name clinic.ClinicModel2 under its own package.
 */
package clinicdata

typealias ClinicModel2 = clinic.ClinicModel2
