/*
 * Gives clinic.ClinicModel2 a name in the clinicmodel package as well.
 */
package clinicmodel

typealias ClinicModel2 = clinic.ClinicModel2
