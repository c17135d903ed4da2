/*
 * Gives config.ClinicSession a second name inside the components package.
 */
package components

typealias ClinicSession = config.ClinicSession
