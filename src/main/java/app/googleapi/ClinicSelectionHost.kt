/*
 * Makes googleapi.ClinicSelectionHost usable under app.googleapi by the same name.
 */
package app.googleapi

typealias ClinicSelectionHost = googleapi.ClinicSelectionHost
