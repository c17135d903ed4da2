/*
 * Makes the clinics package's clinic group reachable under this package's name.
 */
package opinion

typealias ClinicGroup = clinics.ClinicGroup
