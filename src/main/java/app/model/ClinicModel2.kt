/*
 * Makes clinic.ClinicModel2 available under this package, by the same name.
 */
package app.model

typealias ClinicModel2 = clinic.ClinicModel2
