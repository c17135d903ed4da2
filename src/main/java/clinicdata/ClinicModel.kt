/*
 * Lets clinicdata code name clinic.ClinicModel2 as ClinicModel.
 */
package clinicdata

typealias ClinicModel = clinic.ClinicModel2
