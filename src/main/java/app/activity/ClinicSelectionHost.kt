/*
 * Makes googleapi.ClinicSelectionHost usable under app.activity by the same name.
 */
package app.activity

typealias ClinicSelectionHost = googleapi.ClinicSelectionHost
